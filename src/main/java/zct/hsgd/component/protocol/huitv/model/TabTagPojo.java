/*
 * Reply data of the tab tag request: the channel and its list of tags.
 */
package zct.hsgd.component.protocol.huitv.model;

import java.util.List;

/**
 * 门店所属渠道的频道标签
 */
public class TabTagPojo {
    private String channel;
    private List<TagPojo> tags;

    public String getChannel() {
        return channel;
    }

    public List<TagPojo> getTags() {
        return tags;
    }

    /**
     * 一个标签：id和名称(第一个名称作为标签页标题)
     */
    public static class TagPojo {
        private String tagId;
        /**
         * May be null or empty, so callers reading the first name must check it first.
         */
        private List<String> tagLists;

        public String getTagId() {
            return tagId;
        }

        public List<String> getTagLists() {
            return tagLists;
        }
    }
}
