package stubserver;

/**
 * The stub server's answers for the ssp screens (filled by that area's issue).
 */
class SspActions {

    static void register(StubServer server) {
    }
}
