/*
 * GridLayoutManager whose vertical scrolling can be switched off at runtime through the public
 * scrollEnabled flag; horizontal scrolling is simply delegated to the superclass. When the flag is
 * true, behavior is identical to the superclass.
 */
package com.obneren.colorphone_callflash_colorscreen_application.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // attrs : 在XML中加载View的属性
        // defStyleAttr : 引用style进行赋值，优先级比attrs中的参数低，比直接在Theme中指定的优先级高
        // defStyleRes : 同上
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        // 动态开启和关闭Scrolling
        if (!scrollEnabled) {
            // Returning false stops the RecyclerView from scrolling vertically, whether the user
            // drags or flings.
            return false;
        }
        return super.canScrollVertically();
    }
    /**
     * Read on every call to canScrollVertically(), so toggling it takes effect right away.
     */
    public boolean scrollEnabled = true; // 控制是否允许滚动的变量

    /**
     * Constructor for creation in code, taking span count, orientation and reverse-layout flag.
     */
    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount,orientation,reverseLayout);
    }

}
