package com.Free.WoodworkingPlans4.wf;

/**
 * Hands on the aapt-made styleables under the names the custom views read.
 */
final class ResourceIds
{
    private ResourceIds()
    {
    }

    static final class Styleable
    {
        static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;

        private Styleable()
        {
        }
    }
}
