/*
 * Holds one count; setCount returns the bean itself so that calls can be chained.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search2;

public class CounterBean {
    private int count;

    public int getCount() {
        return count;
    }

    public CounterBean setCount(int count) {
        this.count = count;
        return this;
    }
}
