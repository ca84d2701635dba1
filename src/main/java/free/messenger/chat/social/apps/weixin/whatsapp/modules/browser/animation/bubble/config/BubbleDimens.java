/*
 * Public, mutable static values that HistoryCleanFragment reads each time it builds bubbles.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.bubble.config;

/**
 * Sizes of the history-clean bubbles, in pixels.
 */
public class BubbleDimens {
    public static float startRadius = 4f;
    public static float endRadius = 16f;
    public static float spread = 120f;
}
