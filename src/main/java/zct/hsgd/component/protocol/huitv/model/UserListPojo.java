/*
 * Reply data of the user list and search requests; compare pageNo with totalPages after parsing
 * them as numbers.
 */
package zct.hsgd.component.protocol.huitv.model;

import java.util.List;

/**
 * 一页用户，页码和总页数为数字文本
 */
public class UserListPojo {
    private List<UserPojo> users;
    private String pageNo;
    private String totalPages;

    public List<UserPojo> getUsers() {
        return users;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPages() {
        return totalPages;
    }
}
