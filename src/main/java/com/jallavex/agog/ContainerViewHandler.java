/*
 * A LinearLayout that infers soft keyboard visibility and reports changes to a registered
 * listener. onMeasure marks the keyboard shown when the parent offers less height than the view
 * currently has. A back key seen before the input method handles it marks the keyboard hidden. The
 * isKeyboardShown flag makes each callback fire once per change.
 */
package com.jallavex.agog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ContainerViewHandler extends LinearLayout {

    private boolean isKeyboardShown;
    private onKeyboardStateChange listener;


    public ContainerViewHandler(Context context) {
        super(context);
    }

    public ContainerViewHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerViewHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardStateListener(onKeyboardStateChange keyboardStateListener){
        this.listener = keyboardStateListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(@NonNull KeyEvent event) {
        // Back is checked before the input method sees it and is taken to mean the keyboard is
        // closing; the event is still passed on to the superclass.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(isKeyboardShown){
                isKeyboardShown = false;
                this.listener.onKeyboardHide();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = getHeight();
        // a shrinking proposed height means the soft keyboard took up space
        if (actualHeight > proposedHeight) {
            if(!isKeyboardShown){
                isKeyboardShown = true;
                listener.onKeyboardShow();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface onKeyboardStateChange {
        void onKeyboardShow();
        void onKeyboardHide();
    }
}
