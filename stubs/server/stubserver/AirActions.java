package stubserver;

/**
 * The stub server's answers for the air screens (filled by that area's issue).
 */
class AirActions {

    static void register(StubServer server) {
    }
}
