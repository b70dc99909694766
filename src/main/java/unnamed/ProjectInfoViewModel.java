package unnamed;

import androidx.lifecycle.p;

import com.quarenia.trade.model.marketinfo.ProjectInfoItem;

public class ProjectInfoViewModel extends BaseViewModel {
    /**
     * Changed only through setProjectInfo; observers read it from getProjectInfo.
     */
    private final p<ProjectInfoItem> projectInfo = new p<>();

    public p<ProjectInfoItem> getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfoItem projectInfoItem) {
        this.projectInfo.j(projectInfoItem);
    }
}
