package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.quarenia.trade.model.marketinfo.ProjectInfoItem;

public class ProjectInfoViewModel extends BaseViewModel {
    /**
     * Changed only through setProjectInfo; observers read it from getProjectInfo.
     */
    private final MutableLiveData<ProjectInfoItem> projectInfo = new MutableLiveData<>();

    public MutableLiveData<ProjectInfoItem> getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfoItem projectInfoItem) {
        this.projectInfo.setValue(projectInfoItem);
    }
}
