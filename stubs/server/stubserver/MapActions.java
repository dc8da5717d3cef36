package stubserver;

/**
 * The stub server's answers for the map screens (filled by that area's issue).
 */
class MapActions {

    static void register(StubServer server) {
    }
}
