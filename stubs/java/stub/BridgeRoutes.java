package stub;

/** The stand-in server's answers for the bridge part (see StubServer). */
final class BridgeRoutes {
    private BridgeRoutes() {}

    static void register() {
    }
}
