package me.imid.swipebacklayout.lib;

/**
 * Stand-in for the swipe-back library's listener (stubs/, not the library itself): the names are
 * the ones the app's callers use. a(int) is told the edge a drag started from, a() that the drag
 * passed the closing threshold, a(int, float) each state change with the share of the width dragged.
 */
public interface i {
    void a(int edgeFlag);

    void a();

    void a(int state, float scrollPercent);
}
