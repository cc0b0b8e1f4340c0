package stub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's side (with stubs/engine/engine.c): the engine stand-in hands each
 * call it receives here, one line each; it is printed and kept for the launcher and the tests.
 */
public final class EngineLog {
    private static final List<String> calls = new ArrayList<>();

    private EngineLog() {}

    public static synchronized void received(String line) {
        calls.add(line);
        System.out.println("[engine] " + line);
    }

    /** The calls received since the last take, in order. */
    public static synchronized List<String> take() {
        List<String> out = new ArrayList<>(calls);
        calls.clear();
        return out;
    }
}
