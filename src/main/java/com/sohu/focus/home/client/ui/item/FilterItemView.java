/*
 * Filter group with a title and a list of options; taps and selectItem leave at most one option
 * selected. The constructor decides how many options show at first, and the "more" button expands
 * the list to all options. The adapter holds either a prefix of items or items itself, so a list
 * position is also an index into items. Selection lives in each model's isSelect flag plus
 * selectedIndex, which is -1 when nothing is selected.
 */
package com.sohu.focus.home.client.ui.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.ViewStubModel;
import com.sohu.focus.home.client.ui.adapter.ViewStubAdapter;

import java.util.ArrayList;

public class FilterItemView extends LinearLayout {

    private Context context;
    private ArrayList<ViewStubModel> items;
    private ArrayList<ViewStubModel> visibleItems;
    private CustomListView listView;
    private ViewStubAdapter adapter;
    private int visibleCount;
    private ImageView moreView;
    private TextView titleView;
    private int selectedIndex = -1;

    public FilterItemView(Context context,
            ArrayList<ViewStubModel> viewStubModels, int visibleNumber) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.filter_item_layout, this);
        this.context = context;
        this.items = viewStubModels;
        // A visibleNumber of 0 means all options show, and larger values are capped at the list
        // size. With 10 options, 0 shows 10, 6 shows 6 with the more button, and 12 shows 10
        // without it.
        if(visibleNumber == 0){
            this.visibleCount = items.size();
        }else{
            this.visibleCount = visibleNumber > items.size() ? items.size() : visibleNumber;
        }
        initViews();
    }

    private void initViews() {
        moreView = (ImageView) findViewById(R.id.filter_more);
        titleView = (TextView) findViewById(R.id.filter_item_title);
        listView = (CustomListView) findViewById(R.id.filter_listview);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margin_space));
        listView.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.margin_medium));
        adapter = new ViewStubAdapter(context);
        // The more button hides when there is nothing left to reveal.
        if(visibleCount >= items.size()){
            moreView.setVisibility(GONE);
        }
        visibleItems = new ArrayList<ViewStubModel>();
        for(int i = 0;i < visibleCount;i++){
            visibleItems.add(items.get(i));
        }
        adapter.setItems(visibleItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemSelectListener());
        moreView.setOnClickListener(new MoreClickListener());
    }
    
    /**
     * Clears the flag of the selected model and redraws; when no option is selected, nothing
     * happens.
     */
    public void clearSelection() {
        if(selectedIndex != -1){
            items.get(selectedIndex).isSelect = false;
            adapter.refresh();
        }
    }

    /**
     * Selects the option whose id equals filterId; an unknown id changes nothing but still
     * redraws.
     */
    public void selectItem(int filterId) {
        for(int i = 0;i < items.size();i++){
            ViewStubModel item = items.get(i);
            if(item.id == filterId){
                // Only one option stays selected, as with a tap.
                if(selectedIndex != -1){
                    items.get(selectedIndex).isSelect = false;
                }
                selectedIndex = i;
                item.isSelect = true;
                // a selected item beyond the visible part expands the full list
                if(i >= visibleCount && moreView.getVisibility() == VISIBLE){
                    moreView.setVisibility(GONE);
                    adapter.setItems(items);
                }
                break;
            }
        }
        adapter.refresh();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Select item
     * */
    private class ItemSelectListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Tapping the selected option deselects it; tapping another option moves the
            // selection, clearing the old flag first so only one stays set.
            if(items.get(position).isSelect){
                items.get(position).isSelect = false;
                selectedIndex = -1;
            }else{
                if(selectedIndex != -1){
                    items.get(selectedIndex).isSelect = false;
                }
                items.get(position).isSelect = true;
                selectedIndex = position;
            }
            adapter.refresh();
        }

    }
    
    /**
     * Action of load all filter items
     * */
    private class MoreClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Shows all options and hides the button from then on; selectItem does the same when
            // the option it selects is hidden.
            moreView.setVisibility(View.GONE);
            adapter.setItems(items);
            adapter.refresh();
        }
    }
}
