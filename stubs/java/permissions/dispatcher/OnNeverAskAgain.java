/* Stand-in for PermissionsDispatcher (not served on Maven): marks a method that runs when a permission is denied for good. */
package permissions.dispatcher;

public @interface OnNeverAskAgain {
    String[] value() default {};
}
