/*
 * Drives the recycler adapter through a real RecyclerView in a Robolectric activity and checks how
 * added views become rows. Each test adds views, forces a 480 by 800 measure and layout pass, then
 * inspects the list's children. Those children are expected to be FrameLayout wrappers that each
 * hold one added view. A fresh adapter and vertical list are built before every test.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    private Activity activity;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new RecyclerAdapter();
        recyclerView = listWith(LinearLayoutManager.VERTICAL);
    }

    /**
     * Builds a non-reversed linear list over the shared adapter; the horizontal test swaps
     * recyclerView for one of these.
     */
    private RecyclerView listWith(int orientation) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Nothing else lays this list out, so tests call this after each change to create or drop rows
     * before reading children.
     */
    private void layOut() {
        recyclerView.measure(exactly(WIDTH), exactly(HEIGHT));
        recyclerView.layout(0, 0, WIDTH, HEIGHT);
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private View add(int index) {
        View view = new View(activity);
        adapter.addView(view, index);
        return view;
    }

    /**
     * Child order equals adapter position here because every test's rows fit in 800; five rows of
     * 100 take 500.
     */
    private FrameLayout row(int position) {
        return (FrameLayout) recyclerView.getChildAt(position);
    }

    /** Lays a view out anew as its owner does, with no list layout. */
    private static void relayOut(View view, int top, int height) {
        view.measure(exactly(WIDTH), exactly(height));
        view.layout(0, top, WIDTH, top + height);
    }

    private void assertRows(View... views) {
        assertEquals(views.length, recyclerView.getChildCount());
        for (int i = 0; i < views.length; i++) {
            assertEquals(1, row(i).getChildCount());
            assertSame(views[i], row(i).getChildAt(0));
        }
    }

    @Test
    public void addedViewsBecomeRowsInOrderEachInItsOwnWrapper() {
        // Measured to 40 before adding, it should keep that height, while the unmeasured view gets
        // 100 and its row starts at 40.
        View measured = new View(activity);
        measured.measure(exactly(WIDTH), exactly(40));
        adapter.addView(measured, -1);
        View unmeasured = add(-1);
        layOut();

        assertRows(measured, unmeasured);
        assertEquals("0", row(0).getTag());
        assertEquals("1", row(1).getTag());
        assertEquals(40, measured.getHeight());
        assertEquals(100, unmeasured.getHeight());
        assertEquals(40, row(1).getTop());
    }

    @Test
    public void addViewInsertsInsideTheListAndAppendsOutOfRange() {
        View first = add(-1);
        View last = add(-1);
        layOut();

        // Index 1 falls inside the two-item list and pushes last down; -1 and getItemCount both
        // append.
        View inserted = add(1);
        View appendedByMinusOne = add(-1);
        View appendedByCount = add(adapter.getItemCount());
        layOut();

        assertRows(first, inserted, last, appendedByMinusOne, appendedByCount);
    }

    @Test
    public void removeViewAtTakesOutTheRowAndIgnoresInvalidIndexes() {
        View first = add(-1);
        View removed = add(-1);
        View last = add(-1);
        layOut();

        // Removing index 1 of three leaves first and last; -1 and the count lie out of range and
        // should change nothing.
        adapter.removeViewAt(1);
        adapter.removeViewAt(-1);
        adapter.removeViewAt(adapter.getItemCount());
        layOut();

        assertRows(first, last);
        assertNull(removed.getParent());
        assertNull(adapter.getItemView(-1));
        assertNull(adapter.getItemView(adapter.getItemCount()));
    }

    /** Moves the second of two rows 25 down, then has its owner lay its view out at top 30. */
    private FrameLayout relayOutSecondRowMovedOff(int height) {
        add(-1);
        View view = add(-1);
        layOut();
        FrameLayout wrapper = row(1);
        // Offsetting the wrapper 25 and laying the view at top 30 puts both out of place, so what
        // follows is the adapter's correction.
        wrapper.offsetTopAndBottom(25);
        relayOut(view, 30, height);
        return wrapper;
    }

    @Test
    public void rowFollowsItsViewAndMeetsThePreviousRowWhenLaidOutByItsOwner() {
        FrameLayout wrapper = relayOutSecondRowMovedOff(150);

        // Expected: view back at 0, wrapper moved up to row 0's bottom of 100, then 150 tall with
        // matching layout params.
        assertEquals(0, wrapper.getChildAt(0).getTop());
        assertEquals(row(0).getBottom(), wrapper.getTop());
        assertEquals(wrapper.getTop() + 150, wrapper.getBottom());
        assertEquals(150, wrapper.getLayoutParams().height);
    }

    @Test
    public void rowIsNotMovedInAHorizontalList() {
        // Set before any add, so the helper's layOut and row read this horizontal list.
        recyclerView = listWith(LinearLayoutManager.HORIZONTAL);
        // The same height leaves the wrapper's layout alone, so only the listener moves the view.
        FrameLayout wrapper = relayOutSecondRowMovedOff(100);

        assertEquals(0, wrapper.getChildAt(0).getTop());
        // The wrapper keeps its 25 offset, since rows are expected to be realigned only in a
        // vertical list.
        assertEquals(25, wrapper.getTop());
    }

    @Test
    public void viewStillInAnotherParentIsMovedIntoItsRow() {
        FrameLayout otherParent = new FrameLayout(activity);
        View view = new View(activity);
        otherParent.addView(view);
        adapter.addView(view, -1);
        layOut();

        assertRows(view);
        assertEquals(0, otherParent.getChildCount());
    }

    @Test
    public void fixedHeightGroupIsRaisedToItsChildrensTotal() {
        // Children of 40 and 60 total 100, so relaying the group at 60 should raise its params
        // height to 100.
        FrameLayout group = new FrameLayout(activity);
        group.addView(new View(activity), new FrameLayout.LayoutParams(WIDTH, 40));
        group.addView(new View(activity), new FrameLayout.LayoutParams(WIDTH, 60));
        adapter.addView(group, -1);
        layOut();

        relayOut(group, 0, 60);

        assertEquals(100, group.getLayoutParams().height);
    }
}
