/*
 * Tabbed activity that keeps each tab's fragment in its own full-size frame inside one content
 * container. It switches tabs by toggling which frame is visible, not through TabHost content
 * views. Subclasses build tabs in initTabs through addTab, which keeps four lists aligned by tab
 * index: ids, fragments, loaded flags and frames. onTabChanged reads the TabHost's current index
 * and shows only that frame. The selected index is saved and restored when the activity is
 * recreated.
 */
package com.sohu.focus.home.client.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.sohu.focus.home.client.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "deprecation", "unused" })
public abstract class TabsPagerActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    protected TabHost     		tabHost;
    protected TabWidget     	tabWidget;
    private FrameLayout 		contentContainer;
    protected int currentTab;
    
    private List<Integer> 			tabIds;
    private List<Fragment> 			fragments;
    private List<Boolean> 			tabLoaded;
    private List<FrameLayout> 		tabContainers;	
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the lookups below, which expect the layout it sets to contain the
		// tabhost and the simple_fragment container.
		setupContentView();
		
		contentContainer = (FrameLayout)findViewById(R.id.simple_fragment);
		
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        // The listener is set before initTabs so that tab changes made while tabs are being added
        // also update frame visibility.
        tabHost.setOnTabChangedListener(this);
        
        // Only indicators already in the layout at this point get the white background; this loop
        // does not reach tabs added later in initTabs.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
        	tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
		}
        
        fragments = new ArrayList<Fragment>();
        tabLoaded = new ArrayList<Boolean>();
        tabIds = new ArrayList<Integer>();
        tabContainers = new ArrayList<FrameLayout>();
        initTabs();
        
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("currentIndex");
            // Tab 0 is the default, so only a different saved index needs an explicit selection.
            if (currentTab != 0) {
                selectTab(currentTab);
            }
        }
	}

	protected void setupContentView() {
		setContentView(R.layout.lib_fragment_tabs_pager_activity);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentIndex", currentTab);
        super.onSaveInstanceState(outState);
    }

    protected abstract void initTabs();

    protected void selectTab(int index) {
        tabHost.setCurrentTab(index);
    }
    
    protected int getCurrentTab() {
        return currentTab;
    }

    protected void addTab(View tabView, Fragment fragment, Bundle arguments, Integer tabId) {
    	// Marked loaded because the fragment is committed into its frame at the end of this
    	// method; the lazy load in onTabChanged runs only for entries left false.
    	tabLoaded.add(true);
    	tabIds.add(tabId);

    	FrameLayout container = new FrameLayout(this);
    	// The frame's id is the tabId, which is the container id that the fragment transaction
    	// replaces into.
    	container.setId(tabId);
		container.setVisibility(View.GONE);
		tabContainers.add(container);
		contentContainer.addView(container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	
    	fragment.setArguments(arguments);
    	fragments.add(fragment);
    	
        // The tag is the fragment's class name, so two tabs with the same fragment class share a
        // tag; onTabChanged works by index and never reads it.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(fragment.getClass().getSimpleName());
        tabSpec.setIndicator(tabView);
        // TabHost needs content for each tab; a zero-size empty view fills that need while the
        // real fragment lives in its frame.
        tabSpec.setContent(new EmptyTabContentFactory(this));
        tabHost.addTab(tabSpec);

        replaceFragment(tabId, fragment, false); 
    }
    
    protected void addTab(Object tabView, Fragment fragment, Bundle arguments, Integer tabId) {
    	tabLoaded.add(true);
    	tabIds.add(tabId);

    	FrameLayout container = new FrameLayout(this);
    	container.setId(tabId);
		container.setVisibility(View.GONE);
		tabContainers.add(container);
		contentContainer.addView(container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	
    	fragment.setArguments(arguments);
    	fragments.add(fragment);
    	
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(fragment.getClass().getSimpleName());
        // An indicator that is not a View is ignored, and the spec then gets no indicator.
        if (tabView instanceof View) {
        	tabSpec.setIndicator((View)tabView);
        }
        tabSpec.setContent(new EmptyTabContentFactory(this));
        tabHost.addTab(tabSpec);

        replaceFragment(tabId, fragment, false); 
    }    

    public static class EmptyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View emptyView = new View(context);
            emptyView.setMinimumWidth(0);
            emptyView.setMinimumHeight(0);
            return emptyView;
        }

    }	

	@Override
	public void onTabChanged(String tab) {
		// Example with three tabs: selecting index 1 makes frame 1 visible and hides frames 0 and
		// 2.
		currentTab = tabHost.getCurrentTab();
		for (int i = 0; i < tabLoaded.size(); i++) {
			if (currentTab == i) {
				if (!tabLoaded.get(i)) {
					replaceFragment(tabIds.get(i), fragments.get(currentTab), false);
					tabLoaded.set(i, true);
				}
				tabContainers.get(i).setVisibility(View.VISIBLE);
			} else {
				tabContainers.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	private void setupTabs() {

	}
	
}
