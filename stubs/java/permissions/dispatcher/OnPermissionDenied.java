/* Stand-in for PermissionsDispatcher (not served on Maven): marks a method that runs when a permission is denied. */
package permissions.dispatcher;

public @interface OnPermissionDenied {
    String[] value() default {};
}
