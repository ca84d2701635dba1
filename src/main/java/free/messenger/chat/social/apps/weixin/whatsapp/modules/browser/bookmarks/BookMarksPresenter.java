package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import f.j;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.rx.RxSchedulers;

import java.util.List;

/**
 * Loads and deletes bookmarks through the repository and pushes each resulting list to the view.
 */
public class BookMarksPresenter implements BookMarksContract.Presenter {

    private SearchRepository dataManager;
    private BookMarksContract.View2 view;
    private f.h.b_2 compositeSubscription;

    /**
     * Registers itself with the view during construction, so the view must accept setPresenter
     * before it is fully in use.
     */
    public BookMarksPresenter(SearchRepository dataManager, BookMarksContract.View2 view) {
        this.dataManager = com.google.a.a.a_2.a(dataManager);
        this.view = com.google.a.a.a_2.a(view);
        // Every request is added here so unsubscribe can end them all together.
        this.compositeSubscription = new f.h.b_2();

        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        compositeSubscription.a(this.dataManager.fetchBookmarks().b(RxSchedulers.getInstance().io())
                .a(new f.c.a_2() {
                    @Override
                    public void a() {
                        // showLoading is called from this callback. The fragment does nothing with
                        // it.
                        view.showLoading();
                    }
                })
                .a(RxSchedulers.getInstance().ui())
                .b(new j<List<SearchSuggestion>>() {
                    @Override
                    public void p_() {
                    }

                    // A Throwable reaching this callback leaves the view unchanged.
                    @Override
                    public void a(Throwable e) {
                    }

                    @Override
                    public void a(List<SearchSuggestion> withs) {
                        view.showBookmarks(withs);
                    }
                }));
    }

    @Override
    public void unsubscribe() {
        compositeSubscription.c();
    }

    /**
     * Empty on purpose. Loading starts in subscribe, which the fragment calls on each resume.
     */
    @Override
    public void start() {

    }

    @Override
    public void deleteBookmarks(List<SearchSuggestion> suggections) {
        compositeSubscription.a(this.dataManager.removeBookmarks(suggections)
                .b(RxSchedulers.getInstance().io())
                .a(RxSchedulers.getInstance().ui())
                .b(new j<List<SearchSuggestion>>() {
                    @Override
                    public void p_() {
                    }

                    @Override
                    public void a(Throwable e) {
                    }

                    @Override
                    public void a(List<SearchSuggestion> withs) {
                        // The view redraws from the repository's returned list instead of removing
                        // the items itself.
                        view.showBookmarks(withs);
                    }
                }));
    }

}
