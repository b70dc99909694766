package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.quarenia.trade.model.marketinfo.ProjectInfoItem;

public class ProjectInfoViewModel extends BaseViewModel {
    /**
     * Changed only through setProjectInfo; observers read it from getProjectInfo.
     */
    private final MutableLiveData<ProjectInfoItem> projectInfo = new MutableLiveData<>();

    /**
     * True once the trend panel has loaded the period quote changes (an unlisted coin's quote
     * change is read from them).
     */
    public final LiveData<Boolean> quoteChangeLoaded =
            Transformations.map(periodQuoteChangesData, map -> map != null);

    public MutableLiveData<ProjectInfoItem> getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfoItem projectInfoItem) {
        this.projectInfo.setValue(projectInfoItem);
    }
}
