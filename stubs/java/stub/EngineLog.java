package stub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's side (with stubs/engine/engine.c): the engine stand-in hands each
 * call it receives here, one line each; it is printed and kept for the launcher and the tests.
 */
public final class EngineLog {
    private static final List<String> calls = new ArrayList<>();

    /** The orientation bits the engine allows (1|4 portrait, 2|8 landscape): both. */
    public static int orientations = 15;

    private EngineLog() {}

    public static synchronized void received(String line) {
        calls.add(line);
        System.out.println("[engine] " + line);
    }

    /** Ends the game loop as the game's own exit does: nativeUpdate answers false from now on. */
    public static native void endGame();

    /** The calls received since the last take, in order. */
    public static synchronized List<String> take() {
        List<String> out = new ArrayList<>(calls);
        calls.clear();
        return out;
    }
}
