/* Stand-in for PermissionsDispatcher (not served on Maven): marks a class whose hand-written *PermissionsDispatcher asks for permissions. */
package permissions.dispatcher;

public @interface RuntimePermissions {
}
