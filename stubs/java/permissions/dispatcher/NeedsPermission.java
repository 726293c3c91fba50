/* Stand-in for PermissionsDispatcher (not served on Maven): marks a method that runs once its permissions are granted. */
package permissions.dispatcher;

public @interface NeedsPermission {
    String[] value() default {};
}
