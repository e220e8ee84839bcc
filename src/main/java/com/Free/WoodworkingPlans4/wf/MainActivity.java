/*
 * Shows a scrolling list whose first row is a fixed header and whose other rows are the titles
 * from R.array.plan_titles, and opens the matching plan when a title is tapped. PlanAdapter builds
 * the rows, and PlanHolder is an inner class so that a click can call openPlan on this activity. A
 * click turns the row position into a title index by subtracting one for the header. openPlan then
 * picks the Pdf class for that index and calls its runIntent. Dividers appear only under holders
 * that implement DividerProvider, so PlanHolder rows get one and the header does not.
 */
package com.Free.WoodworkingPlans4.wf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the woodworking plans under a header; a tap opens that plan's PDF.
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Row types: only adapter position 0 is the header; every later position is a plan row.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_PLAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView planList = findViewById(R.id.plan_list);
        planList.setLayoutManager(new LinearLayoutManager(this));
        // The decoration asks each row's holder for DividerProvider. The header's holder does not
        // implement it, so the header gets no divider or spacing.
        planList.addItemDecoration(new SelectiveDividerItemDecoration(this, null, RecyclerView.VERTICAL));
        // The adapter keeps this array as given, and its length fixes the row count.
        planList.setAdapter(new PlanAdapter(getResources().getStringArray(R.array.plan_titles)));
    }

    /**
     * Runs the plan at the given index of R.array.plan_titles.
     */
    void openPlan(int plan)
    {
        // Index i here is title i, one less than the row position. For example, row 20 gives index
        // 19, which runs Pdf59113. The numbers skip 59099 and 59100, so index 7 is Pdf59101. Any
        // index outside 0 to 25 falls to default and does nothing. That includes -2, which comes
        // from a holder with no adapter position (NO_POSITION, -1, minus one).
        switch (plan)
        {
            case 0: new Pdf59092().runIntent(this); break;
            case 1: new Pdf59093().runIntent(this); break;
            case 2: new Pdf59094().runIntent(this); break;
            case 3: new Pdf59095().runIntent(this); break;
            case 4: new Pdf59096().runIntent(this); break;
            case 5: new Pdf59097().runIntent(this); break;
            case 6: new Pdf59098().runIntent(this); break;
            case 7: new Pdf59101().runIntent(this); break;
            case 8: new Pdf59102().runIntent(this); break;
            case 9: new Pdf59103().runIntent(this); break;
            case 10: new Pdf59104().runIntent(this); break;
            case 11: new Pdf59105().runIntent(this); break;
            case 12: new Pdf59106().runIntent(this); break;
            case 13: new Pdf59107().runIntent(this); break;
            case 14: new Pdf59108().runIntent(this); break;
            case 15: new Pdf59109().runIntent(this); break;
            case 16: new Pdf59110().runIntent(this); break;
            case 17: new Pdf59111().runIntent(this); break;
            case 18: new Pdf59112().runIntent(this); break;
            case 19: new Pdf59113().runIntent(this); break;
            case 20: new Pdf59114().runIntent(this); break;
            case 21: new Pdf59115().runIntent(this); break;
            case 22: new Pdf59116().runIntent(this); break;
            case 23: new Pdf59117().runIntent(this); break;
            case 24: new Pdf59118().runIntent(this); break;
            case 25: new Pdf59119().runIntent(this); break;
            default: break;
        }
    }

    /**
     * Adapter over the titles with one extra leading header row.
     */
    private class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private final String[] titles;

        PlanAdapter(String[] titles)
        {
            this.titles = titles;
        }

        @Override
        public int getItemCount()
        {
            // Position 0 is the header.
            return titles.length + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_PLAN;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // The view type comes from getItemViewType, so only position 0 inflates the header
            // layout.
            if (viewType == VIEW_TYPE_HEADER)
            {
                // ViewHolder is abstract, so the header uses an empty anonymous subclass. It
                // implements no DividerProvider and has no click handling.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.list_header, parent, false))
                {
                };
            }

            // The plan row layout's root view must be a TextView, or this cast fails.
            return new PlanHolder((TextView) inflater.inflate(R.layout.list_item_plan, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Header rows are skipped. Row n shows titles[n - 1], so row 1 shows the first title.
            if (holder instanceof PlanHolder)
            {
                ((PlanHolder) holder).name.setText(titles[position - 1]);
            }
        }
    }

    /**
     * Holder for one title row. It lets rows be divided and sends a tap back to the activity.
     */
    private class PlanHolder extends RecyclerView.ViewHolder
            implements SelectiveDividerItemDecoration.DividerProvider, View.OnClickListener
    {
        final TextView name;

        PlanHolder(TextView name)
        {
            super(name);
            this.name = name;
            // A TextView scrolls its marquee only while selected or focused, so each title row is
            // marked selected when it is created.
            name.setSelected(true);
            name.setOnClickListener(this);
        }

        @Override
        public boolean isDividerEnabled()
        {
            return true;
        }

        @Override
        public void onClick(View view)
        {
            // Subtracts the header row so the value matches the index in openPlan and the titles
            // array.
            openPlan(getAdapterPosition() - 1);
        }
    }
}
