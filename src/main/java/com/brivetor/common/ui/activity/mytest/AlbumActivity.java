/*
 * Shows a grid of album cover images from a page request, with a moving highlight frame and a
 * scroll bar that follows the selected cell. initBackgrounds finds the views, reads the intent
 * extras, binds an adapter over the empty pageItems, installs the focus effect and only then
 * starts the request. The request callback appends the returned layout records to allItems, cuts
 * the current page into pageItems and calls setupGrid again, which on that pass only notifies the
 * adapter. Clicking a cell passes its element value and the album type from the extras to
 * skipHelper.
 */
package com.brivetor.common.ui.activity.mytest;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.PageProcess;
import com.brivetor.process.config.ApiConfig;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
    ProgressImage scrollBar;
    MainUpView mainUpView;

    EffectNoDrawBridge effectBridge;
    GridViewTV gridView;
    View focusedView;

    /**
     * Records from the most recent response. The scroll bar counts against this list, not against
     * allItems or pageItems.
     */
    private List<ElementVo> layoutRecs;

    /**
     * pageItems is the list the adapter is bound to, so it must be refilled in place with clear
     * and addAll; assigning a new list would leave the grid showing the old one.
     */
    List<ElementVo> pageItems = new ArrayList<>();
    List<ElementVo> allItems = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * pageNum and pageSize select the window of allItems that is shown. pageNum is never changed
     * in this class, so at most the first 100 records reach the grid.
     */
    private int pageNum = 1;
    private int pageSize = 100;

    /**
     * Last position reported by the grid's selection listener; it is fed to the scroll bar.
     */
    private int selectedPosition;

    private String sourceValue;
    private int albumType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initBackgrounds();
    }

    /**
     * The order matters here. Views must be found before setupGrid and setupFocusEffect use them,
     * and extras must be read before loadAlbum uses sourceValue. The adapter also has to exist
     * before the callback can notify it.
     */
    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        initViews();

        loadExtras();

        setupGrid();

        setupFocusEffect();
        loadAlbum();
    }

    private void initViews() {
        scrollBar = findViewById(R.id.pi_scroll_bar);
        mainUpView = findViewById(R.id.mainUpView);
        gridView = findViewById(R.id.gvtv_album_animation);

    }

    /**
     * Missing extras fall back to an empty Bundle so that the defaults apply. resType arrives as a
     * string, so a non-numeric value makes parseInt throw NumberFormatException.
     */
    protected void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        sourceValue = bundle.getString("value", "ad_mb_all_album");
        albumType = Integer.parseInt(bundle.getString("resType", "1"));
    }

    private void loadAlbum() {
        PageProcess loader = new PageProcess(context);
        loader.getPage(sourceValue, loadCallback, true);
    }

    /**
     * Only onSuccess is handled. A response with a null layrecs still overwrites layoutRecs with
     * null and leaves the grid unchanged.
     */
    JsonCallback<PageResponse> loadCallback = new JsonCallback<PageResponse>(PageResponse.class) {
        @Override
        public void onSuccess(PageResponse pageResponse) {
            layoutRecs = pageResponse.getPage().getLayrecs();
            if (layoutRecs != null) {
                onDataLoaded();
            }
        }
    };

    private void setupFocusEffect() {
        effectBridge = new EffectNoDrawBridge();
        effectBridge.setTranDurAnimTime(300);
        mainUpView.setEffectBridge(effectBridge);
        mainUpView.setDrawUpRectPadding(new Rect(-8, -8, -8, -8));
        //把网格布局的默认焦点去掉
        gridView.setSelector(new ColorDrawable(0));

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null view is skipped so that focusedView always points at a real cell. The
                // previous cell is passed along with the new one so the frame moves from the old
                // cell to the new one, scaled by 1.05.
                if (view != null) {
                    selectedPosition = position;
                    mainUpView.setFocusView(view, focusedView, 1.05f);
                    focusedView = view;
                    updateScrollBar();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Passes the record count, the selected index and the column count to the scroll bar. For
     * example, 30 records in a 5-column grid with cell 12 selected gives setProgress(30, 12, 5).
     * The bar is left untouched until records exist.
     */
    private void updateScrollBar() {
        if (layoutRecs != null && layoutRecs.size() > 0) {
            scrollBar.setProgress(layoutRecs.size(), selectedPosition, gridView.getNumColumns());
        }
    }

    private void setupGrid() {
        // The first call comes from initBackgrounds while pageItems is empty; it creates the
        // adapter and attaches the click listener. Later calls from onDataLoaded only tell the
        // adapter that pageItems was refilled.
        if (adapter == null) {
            adapter = new CommonAdapter<ElementVo>(context, pageItems, R.layout.item_grid_albun) {
                @Override
                public void convert(ViewHolder holder, ElementVo item) {
                    ImageView iv = (ImageView) holder.getView(R.id.iv);
                    // The base URL and the element's image path are joined directly, so any
                    // separator has to come from one of them.
                    String url = ApiConfig.imageBaseUrl + item.getImageVA();
                    GlideHelper.loadImage(context, url, iv);
                }
            };
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(itemClickListener);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The grid takes focus and selects cell 0 only once there is data; on the first, empty
        // pass it is left unfocused.
        if (pageItems.size() > 0) {
            gridView.requestFocus();
            gridView.setDefualtSelect(0);
        }
        updateScrollBar();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions index into pageItems, the adapter's own list.
            ElementVo item = pageItems.get(position);
            if (item != null) {
                skipHelper.setSkipTarget("plist", item.getEleValue(), albumType);
            }
        }
    };

    /**
     * appendItems must run before updatePageItems, because the page is cut from allItems.
     */
    private void onDataLoaded() {
        appendItems();
        updatePageItems();
        setupGrid();
    }

    private void appendItems() {
        if (layoutRecs != null && layoutRecs.size() > 0) {
            allItems.addAll(layoutRecs);
        }
    }

    /**
     * Copies the slice for pageNum out of allItems, from (pageNum-1)*pageSize up to the smaller of
     * pageNum*pageSize and the list size. For example, with 130 items page 1 takes 0 to 100 and
     * page 2 takes 100 to 130. A start index past the list size would throw
     * IndexOutOfBoundsException.
     */
    private void updatePageItems() {
        pageItems.clear();
        if (pageNum * pageSize > allItems.size()) {
            pageItems.addAll(new ArrayList<>(allItems.subList((pageNum - 1) * pageSize, allItems.size())));
        } else {
            pageItems.addAll(new ArrayList<>(allItems.subList((pageNum - 1) * pageSize, pageNum * pageSize)));
        }
    }
}
