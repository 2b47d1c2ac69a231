/*
 * Contract for product search results: on success the view gets the category list and product
 * list, and on failure an error message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import java.util.List;

import zct.hsgd.component.protocol.prodsearch.model.WinProdCategoriesEntity;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ISearchProd extends IShareWinWeakReferenceHelper
{
    void onSuccess(List<WinProdCategoriesEntity> categoriesList,List<WinProdInfoEntity> prodList);

    void onError(String errorMessage);

}
