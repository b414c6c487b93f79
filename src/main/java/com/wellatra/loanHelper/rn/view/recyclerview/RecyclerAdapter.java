/*
 * Shows a list of already-built child views inside a RecyclerView, wrapping each one in a
 * FrameLayout that the adapter creates for every holder. At bind time the child is attached to the
 * holder's wrapper, and both are tagged with the position as a string. One shared layout-change
 * listener then fixes the child's offset and height and stretches the wrapper to match. When the
 * list is vertical and linear, it also moves the wrapper so its top meets the bottom of the row
 * tagged one position earlier. addView and removeViewAt change viewList and then call
 * notifyDataSetChanged.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position in this list is the adapter position. getViewList hands out this same list, so
     * changes made through it do not call notifyDataSetChanged.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * A single instance serves every child view, so it keeps no per-view state and reads the
     * position from each view's tag.
     */
    private OnLayoutChangeListenerImpl onLayoutChangeListener = new OnLayoutChangeListenerImpl();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapper starts empty, and onBindViewHolder fills it with the child for the bound
        // position.
        return new RecyclerViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout recyclableWrapperViewGroup = (FrameLayout) holder.itemView;
        View childView = viewList.get(position);
        childView.addOnLayoutChangeListener(onLayoutChangeListener);
        // The listener parses the child's tag to learn its own position. When it searches the
        // RecyclerView's direct children, which are the wrappers, it parses the wrapper tags to
        // find the previous row.
        childView.setTag(String.valueOf(position));
        recyclableWrapperViewGroup.setTag(String.valueOf(position));

        // This moves the child back to the wrapper's top edge if an earlier layout left it offset.
        int childViewTop=childView.getTop();
        if(childViewTop!=0){
            childView.offsetTopAndBottom(-childViewTop);
        }
        // A child that has not been measured yet gets a 100 px height, so the wrapper is not bound
        // at zero height.
        int height = childView.getMeasuredHeight();
        if(height <= 0){
            height = 100;
        }
        // There are three cases here. A detached child is attached. A child held by another
        // wrapper is moved into this one. A child already in this wrapper is left as it is.
        if (childView.getParent() == null) {
            recyclableWrapperViewGroup.removeAllViews();
            recyclableWrapperViewGroup.addView(childView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        } else if (childView.getParent() != null && childView.getParent() != recyclableWrapperViewGroup) {//做个判断，根据实际情况调整
            ((ViewGroup) childView.getParent()).removeView(childView);
            recyclableWrapperViewGroup.removeAllViews();
            recyclableWrapperViewGroup.addView(childView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }
    }

    @Override
    public int getItemCount() {
        return viewList.size();
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public View getItemView(int position) {
        return (position >= 0 && position < getItemCount() ? viewList.get(position) : null);
    }

    /**
     * 内部使用，添加子view
     */
    public void addView(View view,int index) {
        // A negative index, or one at or past the end, appends instead. For example, with 3 views,
        // index 3 or 5 adds the view at position 3.
        if (index>=0 && index < getItemCount()){
            viewList.add(index,view);
        }else{
            viewList.add(view);
        }
        notifyDataSetChanged();
    }

    /**
     * 内部使用，删除子view
     */
    public void removeViewAt(int index) {
        // The range check happens inside getItemView, so a bad index does nothing and sends no
        // notification.
        View view = getItemView(index);
        if (view != null) {
            viewList.remove(view);
            view.removeOnLayoutChangeListener(onLayoutChangeListener);
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 供外部使用的接口
     */
    public List<View> getViewList() {

        return viewList;
    }


    static class OnLayoutChangeListenerImpl implements View.OnLayoutChangeListener {

        /**
         * This only acts when the view has a fixed height greater than 0. The height is first
         * synced to the measured height and then raised to at least the children's total. For
         * example, fixed children of 40 with 5 top and 5 bottom padding, plus a wrap child
         * measured at 30, total 80. A 60 px view measured at 70 then becomes 70 and then 80.
         */
        private void correctViewHeight(View view) {
            if(view == null || view.getParent() == null) {
                return ;
            }

            int sumHeight = 0;
            if(view instanceof ViewGroup ) {
                ViewGroup viewGroup = (ViewGroup) view;
                for(int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    if(childView != null && childView.getLayoutParams() != null && childView.getLayoutParams().height > 0) {
                        sumHeight += (childView.getLayoutParams().height + childView.getPaddingTop() + childView.getPaddingBottom());
                    }
                    else {
                        //特殊布局的修正
                        sumHeight += childView.getMeasuredHeight();
                    }

                }
            }

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                if(layoutParams.height != view.getMeasuredHeight()) {
                    layoutParams.height = view.getMeasuredHeight();
                    view.setLayoutParams(layoutParams);
                }

                if(layoutParams.height < sumHeight) {
                    layoutParams.height = sumHeight;
                    view.setLayoutParams(layoutParams);
                }


            }
        }



        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v != null) {
                int position = -1;
                try {
                    // If the tag is missing or not numeric, position stays -1, so prePosition is
                    // negative and the alignment step below returns early.
                    position = Integer.parseInt(v.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                correctViewHeight(v);

                if(top!=0){
                    v.offsetTopAndBottom(-top);
                }
                if(v.getParent()!=null){
                    ViewGroup viewGroup=(ViewGroup)v.getParent();
                    // The wrapper's bottom is extended by the difference. For example, a child 120
                    // tall in a wrapper 100 tall moves the wrapper's bottom down by 20.
                    if(viewGroup.getHeight()!=v.getHeight()){
                        int diffHeight=v.getHeight()-viewGroup.getHeight();
                        viewGroup.layout(viewGroup.getLeft(),viewGroup.getTop(), viewGroup.getRight(),viewGroup.getBottom()+diffHeight);
                    }
                    // The wrapper's layout params are updated too, so the next layout pass keeps
                    // the child's measured height rather than the old one.
                    if(viewGroup.getMeasuredHeight()!=v.getMeasuredHeight() && v.getMeasuredHeight() > 0){
                        ViewGroup.LayoutParams viewGroupLp=viewGroup.getLayoutParams();
                        if(viewGroupLp != null) {
                            viewGroupLp.height=v.getMeasuredHeight();
                            viewGroup.setLayoutParams(viewGroupLp);
                        }
                    }
                    //用于把比position-1的view的bottom,设置给position,以保证高度
                    int prePosition=position-1;
                    //做个判断，根据实际情况调整
                    if(viewGroup.getParent()==null || !(viewGroup.getParent() instanceof RecyclerView) || prePosition<0){
                        return;
                    }
                    RecyclerView parentViewGroup=(RecyclerView)viewGroup.getParent();
                    //不是正向，不继续
                    if(parentViewGroup.getLayoutManager()==null || !(parentViewGroup.getLayoutManager() instanceof LinearLayoutManager)
                            || ((LinearLayoutManager)parentViewGroup.getLayoutManager()).getOrientation()!=RecyclerView.VERTICAL){
                        return;
                    }

                    View preView=null;
                    // Only attached rows are searched, so if the previous position is scrolled off
                    // screen, preView stays null and nothing moves.
                    int count=parentViewGroup.getChildCount();
                    for(int i=0;i<count;i++){
                        View childView=parentViewGroup.getChildAt(i);
                        int pos = -1;
                        try {
                            pos = Integer.parseInt(childView.getTag().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(pos==prePosition){
                            preView=childView;
                            break;
                        }
                    }
                    // The wrapper is shifted so it butts against the previous row. For example, a
                    // previous bottom of 300 and a top of 280 gives an offset of 20.
                    if(preView != null && preView.getBottom()!=viewGroup.getTop()){
                        viewGroup.offsetTopAndBottom(preView.getBottom()-viewGroup.getTop());
                    }
                }
            }
        }
    }
}
