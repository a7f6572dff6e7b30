package com.banking.model.datacontainer;

import com.banking.model.datacontainer.checkimage.CheckImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds check image entries in arrival order. The list is never null and is returned directly, not
 * copied.
 */
public class CheckImageDataContainer extends BaseDataContainer {

    /**
     * {@link List} {@link CheckImageData}.
     */
    private List<CheckImageData> mCheckImageDataList;

    public CheckImageDataContainer() {
        this.mCheckImageDataList = new ArrayList<CheckImageData>();
    }

    /**
     * Returns List of {@link CheckImageData}.
     *
     * @return {@link List} {@link CheckImageData}
     */
    public List<CheckImageData> getCheckImageDataList() {
        return this.mCheckImageDataList;
    }

    /**
     * Add {@link CheckImageData} in the List of {@link CheckImageData}.
     *
     * @param checkImageData {@link CheckImageData}
     */
    public void addToCheckDataList(final CheckImageData checkImageData) {
        mCheckImageDataList.add(checkImageData);
    }

}
