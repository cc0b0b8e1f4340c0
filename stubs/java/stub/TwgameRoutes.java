package stub;

/** The stand-in server's answers for the twgame part (see StubServer). */
final class TwgameRoutes {
    private TwgameRoutes() {}

    static void register() {
    }
}
