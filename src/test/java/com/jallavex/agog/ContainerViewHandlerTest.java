/*
 * Checks that the container view turns a drop in its measured height into one keyboard-shown
 * callback. It also checks that a back key seen before the input method becomes one
 * keyboard-hidden callback. The two fields count the calls.
 */
package com.jallavex.agog;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContainerViewHandlerTest {
    private int shown;
    private int hidden;

    @Test
    public void shrinkingMeasureShowsKeyboardOnceAndBackHidesItOnce() {
        ContainerViewHandler container = new ContainerViewHandler(RuntimeEnvironment.getApplication());
        container.setKeyboardStateListener(new ContainerViewHandler.onKeyboardStateChange() {
            @Override
            public void onKeyboardShow() {
                shown++;
            }

            @Override
            public void onKeyboardHide() {
                hidden++;
            }
        });
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // The first measure and layout at 500 pixels tall set the starting height without
        // reporting a keyboard.
        container.measure(width, View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 500);
        assertEquals(0, shown);

        container.measure(width, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Dropping to 300 reports the keyboard. Dropping further to 280 while it is already shown
        // adds nothing, so the count stays at 1.
        container.measure(width, View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        assertEquals(1, shown);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        container.dispatchKeyEventPreIme(back);
        // The second back press finds the keyboard already hidden and is not counted.
        container.dispatchKeyEventPreIme(back);
        assertEquals(1, hidden);
    }
}
