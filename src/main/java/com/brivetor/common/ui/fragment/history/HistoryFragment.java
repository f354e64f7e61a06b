/*
 * Shows the user's play history as a paged list for D-pad navigation. loadHistory asks
 * UserStoreProcess for page currentPage of pageSize entries and copies the result into songs, and
 * refreshAdapter then redraws the list and picks the selected row from the last key pressed.
 * Inside a row, itemViews tracks the row and which of its three parts is highlighted: the song
 * area, the collect button or the delete button. The list's key and selection listeners move that
 * highlight, and a click acts on whichever part holds it. Page turns, deletions and collect
 * toggles go to the server first and only update or reload state in success callbacks.
 */
package com.brivetor.common.ui.fragment.history;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.config.AppConstants;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录片段
 */
public class HistoryFragment extends BaseFragment
{
    RelativeLayout historyLayout;
    Button playAllButton;
    ProgressImage scrollBar;
    ListView historyList;

    UserStoreProcess dataManager;

    /**
     * Last successful page response, null until the first load succeeds; its total count and total
     * page drive the scroll bar and the upper page bound.
     */
    ResListResponse response;
    BaseAdapter adapter;

    /**
     * Zero-based row of the selected item within the current page, set by the selection listener
     * and read by the key, focus and collect handlers.
     */
    int selectPosition;

    /**
     * Both are written only by the global focus listener; refreshAdapter reads newFocusView to
     * decide how to restore selection after a reload.
     */
    View oldFocusView;
    View newFocusView;

    /**
     * Rows of the current page; loadHistory clears and refills this same list rather than
     * assigning a new one, because the adapter was built around this list.
     */
    List<ResVo> songs = new ArrayList<ResVo>();

    /**
     * One-based page number; absolute positions are derived as (currentPage - 1) * pageSize + row,
     * so page 3 row 2 is entry 14.
     */
    int currentPage = 1;
    int pageSize = 6;

    /**
     * Mirrors the list's focus state, so selection changes only draw focused artwork while the
     * list actually holds focus.
     */
    boolean listFocused = false;

    /**
     * Slot 0 is the selected row's view and slot 1 is the highlighted part inside it (ll_song,
     * bt_collect or bt_del_record); both stay null until a row is first selected.
     */
    View[] itemViews = {null, null};

    /**
     * Puts the given int into the arguments bundle under "type", so it survives fragment
     * recreation.
     */
    public static HistoryFragment newInstance(int type)
    {
        Bundle args = new Bundle();
        args.putInt("type", type);
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(args);
        return historyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        initViews();
        return rootView;
    }

    /**
     * Reloads the current page on every resume, so the list is fetched again when the user returns
     * to this screen, and the page number is kept.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        loadHistory();
    }

    /**
     * findViews must run first, since initAdapter and setListeners read the view fields it
     * assigns.
     */
    public void initViews()
    {
        findViews();
        initAdapter();
        setListeners();
    }

    /**
     * Kept as a field so onDestroyView can remove the exact instance that setListeners registered.
     */
    ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    @Override
    public void onDestroyView()
    {
        // The listener sits on the window's view tree, which outlives this view.
        rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        super.onDestroyView();
    }

    private void setListeners()
    {
        // Lets D-pad focus land on the scroll bar so its key listener below receives page-turn
        // keys.
        scrollBar.setFocusable(true);

        playAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the current page's rows are checked; an empty page shows a toast instead of
                // navigating.
                if (songs != null && songs.size() > 0)
                {
                    skipHelper.setSkipTarget("plist", "history", 1);
                } else
                {
                    ToastUtil.show(context, getString(R.string.no_data_no_play));
                }
            }
        });
        // Right moves focus into the list; left, up and down are swallowed so focus stays on the
        // button; other keys are not consumed and reach the click listener.
        playAllButton.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean isConsumed = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {
                        FocusUtil.requestFocus(historyList);
                        isConsumed = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_UP
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        isConsumed = true;
                    }
                }
                return isConsumed;
            }
        });
        // Handles every action except key-up, so a held key repeats page turns.
        scrollBar.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean isConsumed = false;

                if (event.getAction() != KeyEvent.ACTION_UP)
                {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        // turnPage returns true for both up and down, so these keys are consumed
                        // even at the first or last page, where it only shows a toast.
                        if (turnPage(keyCode)) isConsumed = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        if (turnPage(keyCode)) isConsumed = true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        // Left hands focus back to the list; right is swallowed so focus cannot
                        // leave the scroll bar that way.
                        FocusUtil.requestFocus(historyList);
                        isConsumed = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {
                        isConsumed = true;
                    }
                }

                return isConsumed;
            }
        });
        // Records every focus change in the window's view tree, not only changes inside this
        // layout.
        historyLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener()
        {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus)
            {
                Log.i(tag, "onGlobalFocusChanged: newFocus = " + newFocus + " ------- oldFocus = " + oldFocus);
                oldFocusView = oldFocus;
                newFocusView = newFocus;
            }
        });
    }

    private void findViews()
    {
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fragment_history);
        playAllButton = (Button) rootView.findViewById(R.id.bt_play_all);
        scrollBar = (ProgressImage) rootView.findViewById(R.id.pi_scroll_bar);
        historyList = (ListView) rootView.findViewById(R.id.lv_history);
    }

    /**
     * Builds the list adapter and wires list navigation: the item listeners keep itemViews,
     * selectPosition and the scroll bar in step as the user moves.
     */
    private void initAdapter()
    {
        adapter = new CommonAdapter<ResVo>(context, songs, R.layout.item_list_fragment_history)
        {
            @Override
            public void convert(ViewHolder vh, ResVo song)
            {
                // Turns the holder position into a number that counts across pages: with pageSize
                // 6, position 0 on page 2 gives 0 + 1 + 6 = 7.
                int songPosition = vh.getPosition() + 1 + (currentPage - 1) * pageSize;

                vh.setText(R.id.tv_song_number, songPosition + "");
                vh.setText(R.id.tv_song_name, song.getName());
                vh.setText(R.id.tv_singer_name, song.getArtistName());
                Button collectButton = (Button) vh.getView(R.id.bt_collect);
                // Flag 1 is drawn with the filled star icon; any other value gets the empty star.
                if (song.getFlag() == 1)
                {
                    collectButton.setBackgroundResource(R.mipmap.icon_star_true_normal);
                } else
                {
                    collectButton.setBackgroundResource(R.mipmap.icon_star_false_normal);
                }
            }
        };
        historyList.setAdapter(adapter);
        // From the list, right goes to the scroll bar and left to the play-all button; the key
        // listener below lets those keys through only from the outermost parts of a row.
        historyList.setNextFocusRightId(scrollBar.getId());
        historyList.setNextFocusLeftId(playAllButton.getId());
        // The action is chosen by which part is highlighted in itemViews[1], not by where the
        // click landed; before any selection a click does nothing.
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.i(tag, "onItemClick: 点击列表条目");
                if (itemViews[1] == null) return;
                if (itemViews[1].getId() == R.id.bt_del_record)
                {
                    deleteRecord(songs.get(position));
                } else if (itemViews[1].getId() == R.id.bt_collect)
                {
                    toggleCollect(songs.get(position));
                } else if (itemViews[1].getId() == R.id.ll_song)
                {
                    // Absolute index of the entry across pages, passed as a string extra: page 2,
                    // row 3 gives 6 + 3 = 9.
                    int playIndex = (currentPage - 1) * pageSize + position;
                    skipHelper.setSkipTargetWithExtra("plist", "history", 1, playIndex + "");
                }
            }
        });
        // Moves the highlight to the same kind of part on the newly selected row, so the
        // horizontal column is kept while moving up and down; the old part is reset to its normal
        // artwork first.
        historyList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                LogUtil.debug(tag, "onItemSelected: position = " + position);

                View curView = null;

                // The song area is the default part, used when nothing has been highlighted yet.
                if (itemViews[1] == null || itemViews[1].getId() == R.id.ll_song)
                {
                    if (itemViews[1] != null)
                    {
                        itemViews[1].setBackgroundResource(R.drawable.transparency);
                    }
                    curView = view.findViewById(R.id.ll_song);
                    if (listFocused)
                    {
                        curView.setBackgroundResource(R.mipmap.bg_lv_selected);
                    }
                } else if (itemViews[1].getId() == R.id.bt_del_record)
                {
                    itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                    curView = view.findViewById(R.id.bt_del_record);
                    if (listFocused)
                    {
                        curView.setBackgroundResource(R.mipmap.icon_delete_focus);
                    }
                } else if (itemViews[1].getId() == R.id.bt_collect)
                {
                    // selectPosition still points at the previous row here, and is bounds-checked
                    // because a reload may have shrunk the list since that row was selected.
                    if (selectPosition < songs.size() && songs.get(selectPosition) != null)
                    {
                        if (songs.get(selectPosition).getFlag() == 1)
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                        } else
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                        }
                    }

                    curView = view.findViewById(R.id.bt_collect);

                    if (listFocused)
                    {
                        if (songs.get(position).getFlag() == 1)
                        {
                            curView.setBackgroundResource(R.mipmap.icon_star_true_focus);
                        } else
                        {
                            curView.setBackgroundResource(R.mipmap.icon_star_false_focus);
                        }
                    }
                }

                // Updated only after the old part has been redrawn, because that redraw needs the
                // previous row.
                itemViews[0] = view;
                itemViews[1] = curView;
                selectPosition = position;

                // The scroll bar shows the absolute entry index against the server's total count.
                int progressIndex = (currentPage - 1) * pageSize + position;
                scrollBar.setProgress(response.getPb().getTotalCount(), progressIndex, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Handles key-down and repeat actions; key-up actions are always passed on. Up on the top
        // row and down on the bottom row turn pages. Left and right move the highlight along song
        // area, collect and delete; left from the song area and right from delete fall through, so
        // the next-focus ids move focus out of the list.
        historyList.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Consumed by default, so any branch that only moves the highlight swallows the
                // key.
                boolean isConsumed = true;

                Log.i(tag, "onKey: event.getAction() = " + event.getAction() + " ======== keycode = " + keyCode);
                Log.i(tag, "onKey: itemViews[0] = " + itemViews[0] + " ======= itemViews[1] = " + itemViews[1]);

                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    isConsumed = false;
                } else
                {
                    // At the top row, up turns to the previous page; at page 1 turnPage still
                    // returns true, so the key is consumed and focus stays in the list.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectPosition == 0)
                    {
                        if (turnPage(keyCode)) return isConsumed;
                        isConsumed = false;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectPosition >= songs.size() - 1)
                    {
                        if (turnPage(keyCode)) return isConsumed;
                        isConsumed = false;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && itemViews[1] != null
                            && itemViews[1].getId() == R.id.bt_collect)
                    {
                        // Left from the collect button restores its normal star for the current
                        // flag, then highlights the song area of the same row.
                        if (songs.get(selectPosition).getFlag() == 1)
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                        } else
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                        }
                        itemViews[1] = itemViews[0].findViewById(R.id.ll_song);
                        itemViews[1].setBackgroundResource(R.mipmap.bg_lv_selected);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && itemViews[1] != null
                            && itemViews[1].getId() == R.id.bt_collect)
                    {
                        if (songs.get(selectPosition).getFlag() == 1)
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                        } else
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                        }
                        itemViews[1] = itemViews[0].findViewById(R.id.bt_del_record);
                        itemViews[1].setBackgroundResource(R.mipmap.icon_delete_focus);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && itemViews[1] != null
                            && itemViews[1].getId() == R.id.bt_del_record)
                    {
                        itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                        itemViews[1] = itemViews[0].findViewById(R.id.bt_collect);
                        if (songs.get(selectPosition).getFlag() == 1)
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                        } else
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && itemViews[1] != null
                            && itemViews[1].getId() == R.id.ll_song)
                    {
                        // Right from the song area clears its highlight and highlights the collect
                        // button, choosing the focused star to match the flag.
                        itemViews[1].setBackgroundResource(R.drawable.transparency);
                        itemViews[1] = itemViews[0].findViewById(R.id.bt_collect);
                        if (songs.get(selectPosition).getFlag() == 1)
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                        } else
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                        }
                    } else
                    {
                        // Any other key, including left from the song area and right from delete,
                        // is left to default focus handling.
                        isConsumed = false;
                    }
                }

                return isConsumed;
            }
        });
        // Redraws the highlighted part in focused or normal artwork as the whole list gains or
        // loses focus.
        historyList.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                listFocused = hasFocus;
                // Nothing is drawn before the first selection, because itemViews is still empty
                // then.
                if (itemViews[0] == null) return;

                if (hasFocus)
                {
                    if (itemViews[1].getId() == R.id.ll_song)
                    {
                        itemViews[1].setBackgroundResource(R.mipmap.bg_lv_selected);
                    } else if (itemViews[1].getId() == R.id.bt_del_record)
                    {
                        itemViews[1].setBackgroundResource(R.mipmap.icon_delete_focus);
                    } else if (itemViews[1].getId() == R.id.bt_collect)
                    {
                        if (songs.get(selectPosition).getFlag() == 1)
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                        } else
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                        }
                    }
                } else
                {
                    if (itemViews[1].getId() == R.id.ll_song)
                    {
                        itemViews[1].setBackgroundResource(R.drawable.transparency);
                    } else if (itemViews[1].getId() == R.id.bt_del_record)
                    {
                        itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                    } else if (itemViews[1].getId() == R.id.bt_collect)
                    {
                        if (songs.get(selectPosition).getFlag() == 1)
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                        } else
                        {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取并加载媒资历史播放列表
     */
    public void loadHistory()
    {
        // The process object is created lazily and shared by loading, collecting and deleting.
        if (dataManager == null) dataManager = new UserStoreProcess(context);

        // Fetches one page for the current user; only a success code updates state, so on any
        // other code the old rows and response stay as they were.
        dataManager.getUserPlayHisResList(1, AppConstants.userId, currentPage, pageSize, new JsonCallback<ResListResponse>(ResListResponse.class)
        {
            @Override
            public void onSuccess(ResListResponse data)
            {
                if (data.getCode() == ErrorCodes.errCommon0)
                {
                    LogUtil.debug(tag, "成功获取播放记录");

                    response = data;

                    // Drops trailing entries that run past the total count: on page 2 with 6
                    // entries, endIndex is 12; with a total of 10, the last 2 are removed and 4
                    // remain.
                    int startIndex = (currentPage - 1) * pageSize;
                    int endIndex = startIndex + response.getPb().getDataList().size();
                    int total = response.getPb().getTotalCount();
                    if (endIndex > total)
                    {
                        for (int i = 0; i < (endIndex - total); i++)
                        {
                            int size = response.getPb().getDataList().size();
                            response.getPb().getDataList().remove(size - 1);
                        }
                    }
                    // Copies from data, which is the same object as response, so the trimmed list
                    // is what gets shown.
                    songs.clear();
                    songs.addAll(data.getPb().getDataList());

                    refreshAdapter();
                }
            }
        }, false);
    }

    public void toggleCollect(final ResVo song)
    {
        // Entries are identified to the server by their code.
        final String songId = song.getCode();

        if (dataManager == null) dataManager = new UserStoreProcess(context);

        // Flag 1 means the song is collected, so the request removes it; otherwise the request
        // adds it.
        if (song.getFlag() == 1)
        {
            dataManager.delUserStore(new String[]{songId}, 1, AppConstants.userId, new JsonCallback<StoreDelResponse>(StoreDelResponse.class)
            {
                @Override
                public void onSuccess(StoreDelResponse data)
                {
                    if (data.getCode() == ErrorCodes.errCommon0)
                    {
                        LogUtil.debug(tag, "onSuccess: 成功删除收藏");
                        // Math.abs(flag - 1) swaps 1 and 0, and only after the server confirms.
                        // The focused star is redrawn on whichever collect button is highlighted
                        // when the reply arrives.
                        song.setFlag(Math.abs(song.getFlag() - 1));
                        if (itemViews[1] != null)
                        {
                            if (itemViews[1].getId() == R.id.bt_collect)
                            {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                            }
                        }
                    }
                }
            }, false);
        } else
        {
            dataManager.addUserStore(songId, 1, AppConstants.userId, new JsonCallback<StoreAddResponse>(StoreAddResponse.class)
            {
                @Override
                public void onSuccess(StoreAddResponse data)
                {
                    if (data.getCode() == ErrorCodes.errCommon0)
                    {
                        LogUtil.debug(tag, "onSuccess: 成功添加收藏");
                        song.setFlag(Math.abs(song.getFlag() - 1));
                        if (itemViews[1] != null)
                        {
                            if (itemViews[1].getId() == R.id.bt_collect)
                            {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                            }
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * Removes one entry from the server history, then reloads the current page so later entries
     * move up into view.
     */
    public void deleteRecord(final ResVo song)
    {
        String[] ids = {song.getCode()};

        if (dataManager == null) dataManager = new UserStoreProcess(context);

        dataManager.delUserPlayHis(ids, 1, AppConstants.userId, new JsonCallback<PlayHisDelResponse>(PlayHisDelResponse.class)
        {
            @Override
            public void onSuccess(PlayHisDelResponse data)
            {
                if (data.getCode() == ErrorCodes.errCommon0)
                {
                    LogUtil.debug(tag, "onSuccess: 成功删除收藏");

                    // If the deleted entry was the only one on its page, steps back one page, but
                    // never below page 1; for example page 3 with one song reloads page 2.
                    if (songs.size() <= 1)
                    {
                        if (currentPage > 1)
                        {
                            currentPage--;
                        } else
                        {
                            currentPage = 1;
                        }
                    }
                    loadHistory();
                }
            }
        }, false);
    }

    /**
     * Redraws the rows, then restores selection according to where focus last went.
     */
    private void refreshAdapter()
    {
        LogUtil.debug(tag, "refreshAdapter: selectPosition = " + selectPosition);
        adapter.notifyDataSetChanged();

        // newFocusView is set only by the global focus listener; before any focus change only the
        // list is refreshed.
        if (newFocusView == null) return;
        if (newFocusView.getId() == historyList.getId())
        {
            // The last key decides the row: up, which came from turning back a page, selects the
            // bottom row; down selects the top row; enter only updates the scroll bar.
            if (activity.keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                historyList.setSelection(songs.size() - 1);
            } else if (activity.keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                historyList.setSelection(0);
            } else if (activity.keyCode == KeyEvent.KEYCODE_ENTER)
            {
                int progressIndex = (currentPage - 1) * pageSize + selectPosition;
                scrollBar.setProgress(response.getPb().getTotalCount(), progressIndex, 1);
            }
        } else if (newFocusView.getId() == scrollBar.getId())
        {
            int progressIndex = (currentPage - 1) * pageSize + selectPosition;
            scrollBar.setProgress(response.getPb().getTotalCount(), progressIndex, 1);
        }
    }

    /**
     * Returns true for up and down whether or not the page changed, and false for any other key.
     * The page number changes at once, but the rows change only when the loadHistory reply
     * arrives.
     */
    public boolean turnPage(int keyCode)
    {
        boolean isConsumed = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
        {
            // Already on the first page: the page is clamped to 1 and a toast is shown instead of
            // a reload.
            if (currentPage <= 1)
            {
                currentPage = 1;
                ToastUtil.show(AppCommon.getInstance(), getString(R.string.page_first));
            } else
            {
                currentPage--;
                loadHistory();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        {
            // The upper bound comes from the last loaded response; with none loaded, or none to
            // show, this is the last page.
            if (response == null || currentPage >= response.getPb().getTotalPage())
            {
                // Clamps to the last page the server reports, page 1 at the least.
                if (response != null) currentPage = Math.max(response.getPb().getTotalPage(), 1);
                ToastUtil.show(AppCommon.getInstance(), getString(R.string.page_end));
            } else
            {
                currentPage++;
                loadHistory();
            }
        } else
        {
            isConsumed = false;
        }
        return isConsumed;
    }
}
