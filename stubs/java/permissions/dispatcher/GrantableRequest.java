/* Stand-in for PermissionsDispatcher (not served on Maven): only the members this app calls. */
package permissions.dispatcher;

/**
 * An action waiting for a permission answer.
 */
public interface GrantableRequest {

    void grant();
}
