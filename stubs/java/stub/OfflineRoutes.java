package stub;

/** The stand-in server's answers for the offline part (see StubServer). */
final class OfflineRoutes {
    private OfflineRoutes() {}

    static void register() {
    }
}
