/*
 * Screen for searching users, built from a view bundle that renders the list and a controller that
 * reacts to input and network events. Each change to the search text is answered from an in-memory
 * cache of earlier results or sent as a request tagged with the controller's token. A matching
 * result event is filtered, cached under its keyword and pushed into the bundle. That refreshes
 * the adapter and the hint. An empty keyword shows a list of suggested classmates in place of
 * search results. The cache lives in the controller and is emptied each time the activity resumes.
 */
package cn.sylenix.campus.ui.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.SearchAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.module.connection.SearchedUserItemController;
import cn.sylenix.campus.ui.module.connection.SearchedUserItemViewBundle;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.TextWatcherAdapter;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 搜索用户的界面
 */
public class SearchUserActivity extends PanActivity {

    /**
     * Builds the intent from the application context, so callers need no activity of their own to
     * start this screen.
     */
    public static Intent createIntent() {
        return new Intent(App.getInstance(), SearchUserActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        // Pan wires the layout, the bundle and its controller together; render() then sets the
        // hint text before any results arrive.
        SearchUserViewBundle viewBundle = (SearchUserViewBundle) Pan.with(this, SearchUserViewBundle.class)
                .controlledBy(SearchUserController.class).build();
        viewBundle.render();
    }

    @Xml(R.layout.activity_search_user)
    public static class SearchUserViewBundle extends ViewBundle {

        /**
         * Starts as null, not empty, which the focus listener uses to send one initial
         * empty-keyword search.
         */
        private String keyword = null;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Bind(R.id.search_result_hint_tv)
        protected TextView resultHint;

        /**
         * 搜索输入框
         */
        @Bind(R.id.search_et)
        protected EditText searchEt;

        @Bind(R.id.list_view)
        protected ListView listView;

        @Bind(R.id.back_btn)
        protected View backBtn;

        /**
         * One adapter per bundle, attached in onInit and fed by updateUsers.
         */
        private UserAdapter adapter = new UserAdapter();

        @Override
        public ViewModel render() {
            // An empty or null keyword means the list holds suggestions, not search results, so
            // the hint reads "people you may know" and shows no count.
            if (TextUtils.isEmpty(getKeyword())) {
                ViewUtils.setTextSafe(resultHint, "可能认识的同学");
            } else {
                // The count comes from the current users list, e.g. three results for "li" show
                // "搜索结果(3)".
                ViewUtils.setTextSafe(resultHint, "搜索结果(" + users.size() + ")");
            }
            return this;
        }

        /**
         * @return 用来显示的users数据
         */
        public List<User> getUsers2() {
            return users;
        }

        /**
         * The bundle, the adapter and the controller's cache all end up holding this same list
         * reference after updateUsers.
         */
        private List<User> users = new ArrayList<>();

        /**
         * Sets the list, notifies the adapter, then re-renders. The keyword should be set first,
         * because render reads it to pick the hint text.
         */
        public void updateUsers(@NonNull List<User> users) {
            this.users = users;
            adapter.setItems(users);
            adapter.notifyDataSetChanged();
            render();
        }

        @Override
        protected void onInit() {
            super.onInit();
            // The adapter is attached only here, after the views are bound; the constructor is too
            // early because listView is still null there.
            listView.setAdapter(adapter);
        }

        public class UserAdapter extends BaseAdapter {

            public UserAdapter() {
                super();
            }

            private List<User> items = new ArrayList<>();

            @Override
            public Object getItem(int position) {
                return getUser(position);
            }

            public List<User> getItems() {
                return items;
            }

            public void setItems(List<User> items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            public User getUser(int pos) {
                return items.get(pos);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is built through Pan with the recycled convertView, so a row bundle and
                // controller are produced on every call and given the user at that position.
                SearchedUserItemViewBundle viewBundle = (SearchedUserItemViewBundle) Pan.with(getActivity(), SearchedUserItemViewBundle.class)
                        .controlledBy(SearchedUserItemController.class).inflate(parent, convertView, false);
                viewBundle.setUser(getUser(position));
                viewBundle.render();
                return viewBundle.getRootView();
            }
        }
    }

    /**
     * 搜索用户的controller
     */
    public static class SearchUserController<T extends SearchUserViewBundle> extends GeneralController<T> implements
            EventBusActivityController, OnResumeActivity {

        /**
         * Tags outgoing searches and incoming events so that this controller only reacts to its
         * own requests.
         */
        public final EventToken searchToken = EventToken.of(this, "searchUser");

        protected SearchAction searchAction = App.getApplicationComponent().getSearchAction();

        /**
         * 搜索关键字至搜索结果的缓存
         */
        private HashMap<String, List<User>> resultCache = new HashMap<>();

        @Override
        protected void initView() {
            // Focus changes re-render the hint. When the box is empty and no empty-keyword result
            // has been applied yet (the keyword is still null at first), an empty search is sent
            // to load suggestions. After one returns, the keyword becomes "" and no further empty
            // searches are sent.
            viewModel.searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewModel.render();
                    if(viewModel.searchEt.getText().length() == 0
                            && !TextUtils.equals(viewModel.getKeyword(), "")){
                        searchAction.searchUsers(searchToken , "");
                    }
                }
            });

            viewModel.searchEt.addTextChangedListener(new TextWatcherAdapter(){
                /**
                 * Run实时搜索功能
                 */
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When the Sentinel check returns true, the typed text is ignored and neither
                    // the cache nor the network is consulted.
                    if (Sentinel.tryOpenCampusInfo(getActivity())){
                        return;
                    }
                    String keyword = s.toString();

                    // Cache keys are the exact text, so "li" and "li " are separate entries. A hit
                    // updates the list at once with no request.
                    if(resultCache.containsKey(keyword)){// 如果缓存想找到该keyword
                        viewModel.setKeyword(keyword);
                        viewModel.updateUsers(resultCache.get(keyword));
                    }else{// 没找到
                        // A miss only sends the request. The list changes later, when the matching
                        // SearchResultEvent arrives and fills the cache.
                        searchAction.searchUsers(searchToken , keyword);
                    }
                }
            });

            // Touching the list drops focus and hides the keyboard. Returning false leaves the
            // touch unconsumed, so scrolling and row clicks still work.
            ViewUtils.setOnTouch(viewModel.listView, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    viewModel.searchEt.clearFocus();
                    KeyBoardManager.hideKeyboard(App.getInstance(), viewModel.searchEt);
                    return false;
                }
            });
            // The back button hides the keyboard before finishing, so it does not stay on screen
            // over the previous activity.
            ViewUtils.setOnClick(viewModel.backBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.searchEt.clearFocus();
                    KeyBoardManager.hideKeyboard(App.getInstance(), viewModel.searchEt);
                    viewModel.getActivity().finish();
                }
            }
            );
        }

        @Override
        public void onResumeActivity() {
            // Emptying the cache on every resume means results seen before leaving the screen are
            // fetched again rather than reused.
            resultCache.clear();
        }

        /**
         * A missing result or a null user list becomes an empty list. A null keyword becomes "".
         * UserModel.userFilter then filters the list before it is cached and shown.
         */
        public void onEventMainThread(SearchAction.SearchResultEvent event) {
            if (event.matchesToken(searchToken)) {
                String keyword = StringUtil.nullToEmpty(event.getKeyword());
                List<User> users = event.getResult() != null? event.getResult().getUsers() : new ArrayList<User>();
                users = users == null? new ArrayList<User>() : users;
                users = CollectionUtil.filter(users, UserModel.userFilter);
                Timber.d("收到了搜索结果 [keyword: %s, resultLen: %d]", keyword , users.size());
                // The filtered list is stored, so later cache hits show the same filtered users
                // without another request.
                resultCache.put(keyword, users);
                viewModel.setKeyword(keyword);
                viewModel.updateUsers(users);
            }
        }

        public void onEventMainThread(BaseNetError event) {
            // On a failed search for this token, only the hint is re-rendered. Nothing is cached,
            // so typing the same keyword again sends a new request.
            if (event.matchesToken(searchToken)) {
                viewModel.render();
                Timber.w(event.getError(), "搜索失败");
            }
        }
    }
}
