/*
 * Dialog for picking an installed app to add. As the user types, a debounced search lists the
 * matching installed apps, minus those whose package name is already stored in the AppInfo table.
 * Tapping a grid item marks it selected in the adapter, and Add passes the adapter's selected app
 * to OnAppSelectedListener; Cancel only calls OnCancelListener. A separate row opens a store
 * search for the typed text.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.adapters.SearchAppsAdapter;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.AppSearcher;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.AutoFitGridLayoutManager;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import java.util.Iterator;
import java.util.List;

public class AddAppDialog extends BaseDialog {
    /**
     * Bound to the main looper, so the delayed search and its view updates run on the UI thread.
     */
    private final Handler handler;
    private EditText searchInput;
    /**
     * The search scheduled for the latest text, kept so that the next keystroke can cancel it.
     */
    private Runnable pendingSearch;
    private RecyclerView appList;
    private View searchOnPlayContainer;
    private TextView cancelButton;
    private TextView addButton;
    private SearchAppsAdapter adapter;

    private OnCancelListener cancelListener;
    private OnAppSelectedListener selectListener;

    public AddAppDialog(Context context) {
        super(context);
        // Assigned after super() has returned; this works because the handler is first used only
        // when the text changes.
        handler = new Handler(context.getMainLooper());

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected int getStyle() {
        return 0;
    }

    @Override
    protected View createContentView() {
        // Runs from the BaseDialog constructor, before this class's constructor body. The fields
        // set here have no initializers of their own, which would otherwise overwrite them
        // afterwards.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_app, null);

        // Init view
        searchInput = rootView.findViewById(R.id.etSearch);
        appList = rootView.findViewById(R.id.rvAppInstalled);
        searchOnPlayContainer = rootView.findViewById(R.id.containerSearchOnGooglePlay);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        addButton = rootView.findViewById(R.id.btnAdd);
        // Add stays disabled until a search returns at least one app.
        addButton.setEnabled(false);

        AutoFitGridLayoutManager appListLayoutManager = new AutoFitGridLayoutManager(context, 3);
        appListLayoutManager.setAutoMeasureEnabled(false);
        appList.setLayoutManager(appListLayoutManager);
        adapter = new SearchAppsAdapter(context);
        adapter.setListener(new SearchAppsAdapter.OnSearchItemClickListener() {
            @Override
            public void onItemClick(SearchAppsAdapter.SearchViewHolder searchViewHolder, int position) {
                adapter.setSelectedPosition(position);
            }
        });
        appList.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("AddAppDialog", "beforeTextChanged = " + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("AddAppDialog", "onTextChanged = " + charSequence.toString());
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final String text = editable.toString();
                // Empty text clears and hides the list at once. A search for the empty string is
                // still scheduled below, and its own result then sets visibility.
                if (text == null || text.equals("")) {
                    addButton.setEnabled(false);
                    appList.setVisibility(View.GONE);
                    adapter.setApps(null);
                }

                // Cancelling the previous search is the debounce: typing w, h, a less than 200 ms
                // apart leaves only the search for "wha" to run.
                if (pendingSearch != null) {
                    handler.removeCallbacks(pendingSearch);
                }

                pendingSearch = new Runnable() {
                    @Override
                    public void run() {
                        List<AppInfo> list = AppSearcher.findInstalledApps(context, text);
                        // Remove duplicate
                        if (list != null && list.size() > 0) {
                            for (Iterator<AppInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                                AppInfo appInfo = iterator.next();
                                // An app is dropped when a stored AppInfo row has the same package
                                // name. Removal goes through the iterator so that the loop can
                                // keep walking the list.
                                boolean isDuplicated = (DatabaseManager.getInstance().getSession().getAppInfoDao().queryBuilder()
                                        .where(AppInfoDao.Properties.PackageName.eq(appInfo.getPackageName()))
                                        .unique() != null);
                                if (isDuplicated) {
                                    iterator.remove();
                                }
                            }
                        }

                        // Checked again after filtering: if every match was already stored, the
                        // list is hidden and Add is disabled.
                        if (list != null && list.size() > 0) {
                            appList.setVisibility(View.VISIBLE);
                            addButton.setEnabled(true);
                        } else {
                            appList.setVisibility(View.GONE);
                            addButton.setEnabled(false);
                        }
                        if (adapter != null) {
                            adapter.setApps(list);
                        }
                    }
                };

                // Debounce: search only after typing pauses
                handler.postDelayed(pendingSearch, 200);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the adapter is missing, selectedApp stays null and that null reaches the
                // listener.
                AppInfo selectedApp = null;
                if (adapter != null) {
                    selectedApp = adapter.getSelectedApp();
                }
                if (selectListener != null) {
                    selectListener.onAppSelected(selectedApp);
                }

            }
        });

        searchOnPlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchInput.getText().toString().trim();
                if (keyword == null || keyword.equals("")) {
                    return;
                }

                // The market: scheme needs a store app; if starting it throws, the same query
                // opens as a web URL instead.
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse("market://search?q=" + keyword));
                    context.startActivity(it);
                } catch (Exception e) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?q=" + keyword));
                    context.startActivity(it);
                }
            }
        });

        return rootView;
    }

    /**
     * Setting empty text also fires the text watcher, which schedules its empty-string search; the
     * selection returns to position 0.
     */
    public void reset() {
        searchInput.setText("");
        adapter.setApps(null);
        adapter.setSelectedPosition(0);
        addButton.setEnabled(false);
    }

    /**
     * Listeners are read at click time, so they may be set after construction; both setters return
     * this for chaining.
     */
    public AddAppDialog setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public AddAppDialog setSelectListener(OnAppSelectedListener onAppSelectedListener) {
        this.selectListener = onAppSelectedListener;
        return this;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnAppSelectedListener {
        void onAppSelected(AppInfo appInfo);
    }
}
