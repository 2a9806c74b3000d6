package systeminfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseFragment;
import app.support.AppUtils;
import app.support.ArticleReadStatus;
import com.fenrevia.noz_shz.App;

import de.shz.R;

/**
 * The "system info" setting of the drawer: shows the app's debug information (versions, device,
 * config and reading state; see AppUtils.buildDebugInfo) as selectable text for support requests.
 */
public class SystemInfoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_system_info, container, false);
        TextView text = root.findViewById(R.id.system_info_text);
        text.setText(AppUtils.buildDebugInfo(App.config, ArticleReadStatus.INSTANCE,
                App.instance.getApplicationComponent().getSharedPreferencesModule()));
        return root;
    }
}
