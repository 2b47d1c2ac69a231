/*
 * Holds string keys for Intent extras passed between pages; it cannot be instantiated.
 */
package zct.hsgd.component;

/**
 * 页面之间传递参数的键
 */
public class WinCRMConstant {
    // 慧推音乐页面：音乐id
    public static final String MUSIC_ID = "music_id";
    // 慧推话题页面：话题id
    public static final String TOPIC_ID = "topic_id";

    private WinCRMConstant() {
    }
}
