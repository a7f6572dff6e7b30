/*
 * Stacks its children top to bottom and sizes itself to fit them. onMeasure measures the children
 * from the last one up, so later children are measured first and earlier ones get only the height
 * left over. It then works out each child's top-left position and stores it in the child's own
 * LayoutParams. onLayout places each child at those stored positions, so it relies on onMeasure
 * having run first. The generateLayoutParams overrides make sure every child carries this class's
 * LayoutParams, which the casts in both passes need.
 */
package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class IFSDynamicBoundsVerticalLayout extends ViewGroup
{
    public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }
    
    public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    public IFSDynamicBoundsVerticalLayout(Context context) 
    {
        super(context);
    }
    
    @Override
    @SuppressWarnings("deprecation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = getPaddingLeft();
        int height = 0;
        int currentWidth = 0;
        int currentHeight = getPaddingTop();
        
        // Starts with the full height given by the parent, in the parent's mode.
        int availableMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        
        int spacing = 0;
        int count = getChildCount();

        // Measure from the last child up, each one getting the height the later ones left over
        for (int i = count - 1; i >= 0; i--)
        {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, availableMeasureSpec);
            
   	     	// The height left for the next (earlier) child is what remains after this one. For
   	     	// example, with 500 px given and a last child measured at 100 px, the child before it
   	     	// is measured against 400 px, in the same mode.
   	     	int avlbSize = (MeasureSpec.getSize(availableMeasureSpec) - child.getMeasuredHeight()); 
   	     	availableMeasureSpec = MeasureSpec.makeMeasureSpec(avlbSize, heightMode);
            
            int childWidth = child.getMeasuredWidth();
            
            int childHeight = child.getMeasuredHeight();
            
            currentWidth = Math.max(currentWidth, childWidth);

            // Sums the heights of all children on top of the top padding; this becomes the content
            // height.
            currentHeight += childHeight;
        }
        
        int yOffset = getPaddingTop();
        
        // Positions are assigned in index order, so child 0 sits at the top even though it was
        // measured last.
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            
            // x starts after the left padding, y follows the previous child.
            lp.x = getPaddingLeft();
            lp.y = yOffset;
            
            int childHeight = child.getMeasuredHeight();
            
            yOffset += childHeight;
        }

        width += currentWidth;
        // spacing stays 0, so the height is the top padding plus the summed child heights; the
        // bottom padding is added next.
        height = Math.max(height, currentHeight - spacing);
        width += getPaddingRight();
        height += getPaddingBottom();

        // resolveSize fits the wanted size to the parent's constraints, for example capping it at
        // the given size under AT_MOST.
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
    { 
        int count = getChildCount();
        for (int i = 0; i < count; i++) 
        {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(
                lp.x, 
                lp.y,
                lp.x + child.getMeasuredWidth(),
                lp.y + child.getMeasuredHeight());
        }
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() 
    {
        return new LayoutParams(
            LayoutParams.WRAP_CONTENT, 
            LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) 
    {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return new LayoutParams(p.width, p.height);
    }
    

    /**
     * Carries the x and y offsets written in onMeasure and read in onLayout; they are not read
     * from XML attributes.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        int x;
        int y;
        
        public LayoutParams(Context context, AttributeSet attrs) 
        {
            super(context, attrs);
        }
        
        public LayoutParams(int w, int h) 
        {
            super(w, h);
        }    
    }
}
