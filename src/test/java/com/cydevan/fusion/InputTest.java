/*
 * Robolectric tests that feed touch, key, hover and joystick events into App and its view. They
 * check that the queued engine calls arrive in arrival order on the next frame. The helper touch
 * builds MotionEvents from rows of pointer id, x and y.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputTest {

    /**
     * Each row is {id, x, y}, with the id cast from float; precision is 1, and the meta state,
     * buttons, device, edge flags, source and flags are 0.
     */
    private static MotionEvent touch(int action, float[][] pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) pointers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][1];
            coords[i].y = pointers[i][2];
        }
        return MotionEvent.obtain(0, 0, action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesKeysHoverAndAxesReachTheEngineInOrderOnTheNextFrame() {
        Game game = new Game(480, 800);
        game.frame();
        game.app.m_view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{0, 10, 20}}));
        float[][] two = {{0, 10, 20}, {3, 30, 40}};
        // Pointer-down for index 1, shifted into the action's index bits, which here is the
        // pointer with id 3.
        game.app.m_view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), two));
        game.app.m_view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, two));
        game.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        game.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        game.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        MotionEvent hover = touch(MotionEvent.ACTION_HOVER_MOVE, new float[][] {{2, 5, 6}});
        game.app.m_view.onHoverEvent(hover);
        // An ACTION_DOWN given to onHoverEvent is not a hover action and adds no line.
        game.app.m_view.onHoverEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{0, 5, 6}}));
        MotionEvent stick = touch(MotionEvent.ACTION_MOVE, new float[][] {{0, 0.5f, -1}});
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        game.app.onGenericMotionEvent(stick);
        // The first number is 0 for down, 2 for move and 7 for hover move, and each pointer is
        // sent alone with its id last. Key lines carry the key code, 0 for down or 1 for up, and
        // the character code (10 Enter, 8 Delete, 97 a). The stick's x and y come as axes 0 and 1
        // with two decimals.
        assertEquals(List.of(
                "MyRenderer.nativeInput 0 10.0 20.0 0",
                "MyRenderer.nativeInput 0 30.0 40.0 3",
                "MyRenderer.nativeInput 2 10.0 20.0 0",
                "MyRenderer.nativeInput 2 30.0 40.0 3",
                "MyRenderer.nativeKeyInput 66 0 10 0",
                "MyRenderer.nativeKeyInput 67 1 8 0",
                "MyRenderer.nativeKeyInput 29 0 97 0",
                "MyRenderer.nativeInput 7 5.0 6.0 0",
                "MyRenderer.nativeInputAxis 0 0.50 0",
                "MyRenderer.nativeInputAxis 1 -1.00 0"),
                game.frame().subList(0, 10));
    }

    @Test
    public void singleTouchSendsTheFirstPointerAsIndexZero() {
        Game game = new Game(480, 800);
        game.frame();
        // Of the pointers with ids 4 and 5, only the first is sent, with index 0 in place of its
        // id.
        new SingleTouchInputDelegator(game.renderer()).onTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[][] {{4, 1, 2}, {5, 3, 4}}));
        assertEquals("MyRenderer.nativeInput 2 1.0 2.0 0", game.frame().get(0));
    }
}
