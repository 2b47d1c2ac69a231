/*
 * Plain holder of the badge flags and counts, filled by the nested Builder and read directly by
 * MallLocalizeUtil through its package-private fields.
 */
package zct.hsgd.component.common;

/**
 * 应用内消息(小红点)：新订单数和新聊天消息数，由Builder生成
 */
public class MessageBeanBuilder {
    boolean mOrder;
    int mCntNew;
    boolean mIm;
    int mImNew;

    public static class Builder {
        private final MessageBeanBuilder mBean = new MessageBeanBuilder();

        public Builder setOrder(boolean order) {
            mBean.mOrder = order;
            return this;
        }

        public Builder setCntNew(int cntNew) {
            mBean.mCntNew = cntNew;
            return this;
        }

        public Builder setIm(boolean im) {
            mBean.mIm = im;
            return this;
        }

        public Builder setImNew(int imNew) {
            mBean.mImNew = imNew;
            return this;
        }

        /**
         * Returns the same instance every time, so setters called after build still change an
         * object already built.
         */
        public MessageBeanBuilder build() {
            return mBean;
        }
    }
}
