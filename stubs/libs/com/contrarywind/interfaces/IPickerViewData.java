// Stand-in for the picker's IPickerViewData: an option that names the text the picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
