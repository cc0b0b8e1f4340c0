package stub;

/** The stand-in server's answers for the water part (see StubServer). */
final class WaterRoutes {
    private WaterRoutes() {}

    static void register() {
    }
}
