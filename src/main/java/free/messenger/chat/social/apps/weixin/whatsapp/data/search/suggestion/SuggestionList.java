/*
 * Holds the bookmark list; getSuggestions returns the live list, and setSuggestions swaps in the
 * caller's list without copying it.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored bookmarks.
 */
public class SuggestionList {
    private List<SearchSuggestion> suggestions = new ArrayList<>();

    public List<SearchSuggestion> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<SearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
