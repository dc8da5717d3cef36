package stubserver;

/**
 * The stub server's answers for the account screens (filled by that area's issue).
 */
class AccountActions {

    static void register(StubServer server) {
    }
}
