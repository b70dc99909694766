// View binding of R.layout.kyc_basic_info (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

/**
 * Holds the fifteen views of the basic-info form, each found once by bind; the private constructor
 * is only called after all lookups succeed, so no public field is null.
 */
public final class KycBasicInfoBinding {
    /**
     * Root of the layout, reachable only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView tvNationality;
    public final TextView tvCertType;
    public final EditText etFirstName;
    public final EditText etLastName;
    public final EditText etIdNumber;
    /**
     * Both radio groups are exposed as groups, not as their buttons, which this binding never
     * looks up.
     */
    public final RadioGroup rgGender;
    public final LinearLayout layoutBirthDate;
    /**
     * The birth date is three separate TextViews, plus layoutBirthDate, which is looked up on its
     * own.
     */
    public final TextView tvBirthYear;
    public final TextView tvBirthMonth;
    public final TextView tvBirthDay;
    public final RadioGroup rgLongTerm;
    public final LinearLayout layoutExpireDate;
    /**
     * The expiry date repeats the same three-part pattern.
     */
    public final TextView tvExpireYear;
    public final TextView tvExpireMonth;
    public final TextView tvExpireDay;

    /**
     * Private, so instances exist only through bind.
     */
    private KycBasicInfoBinding(ConstraintLayout rootView, TextView tvNationality, TextView tvCertType, EditText etFirstName, EditText etLastName, EditText etIdNumber, RadioGroup rgGender, LinearLayout layoutBirthDate, TextView tvBirthYear, TextView tvBirthMonth, TextView tvBirthDay, RadioGroup rgLongTerm, LinearLayout layoutExpireDate, TextView tvExpireYear, TextView tvExpireMonth, TextView tvExpireDay) {
        this.rootView = rootView;
        this.tvNationality = tvNationality;
        this.tvCertType = tvCertType;
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        this.etIdNumber = etIdNumber;
        this.rgGender = rgGender;
        this.layoutBirthDate = layoutBirthDate;
        this.tvBirthYear = tvBirthYear;
        this.tvBirthMonth = tvBirthMonth;
        this.tvBirthDay = tvBirthDay;
        this.rgLongTerm = rgLongTerm;
        this.layoutExpireDate = layoutExpireDate;
        this.tvExpireYear = tvExpireYear;
        this.tvExpireMonth = tvExpireMonth;
        this.tvExpireDay = tvExpireDay;
    }

    /**
     * Returns the ConstraintLayout that bind received.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static KycBasicInfoBinding inflate(LayoutInflater inflater) {
        // Shortcut with no parent and no attaching; the root then has no LayoutParams until
        // something adds it.
        return inflate(inflater, null, false);
    }

    public static KycBasicInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the call returns the layout root itself; passing parent still
        // lets the inflater build the root's LayoutParams from its XML.
        View root = inflater.inflate(R.layout.kyc_basic_info, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static KycBasicInfoBinding bind(View root) {
        // Lookups run in field order and each one throws at once, so only the first missing view
        // is reported and later ones are not checked.
        TextView tvNationality = root.findViewById(R.id.tv_nationality);
        if (tvNationality == null) {
            // The message builds the resource name from the same id literal that was looked up.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_nationality));
        }
        TextView tvCertType = root.findViewById(R.id.tv_cert_type);
        if (tvCertType == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_cert_type));
        }
        // The found view is cast to the declared type; a view of another class under et_first_name
        // throws ClassCastException, not this exception.
        EditText etFirstName = root.findViewById(R.id.et_first_name);
        if (etFirstName == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.et_first_name));
        }
        EditText etLastName = root.findViewById(R.id.et_last_name);
        if (etLastName == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.et_last_name));
        }
        EditText etIdNumber = root.findViewById(R.id.et_id_number);
        if (etIdNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.et_id_number));
        }
        // The cast also requires rg_gender to be a RadioGroup or a subclass.
        RadioGroup rgGender = root.findViewById(R.id.rg_gender);
        if (rgGender == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rg_gender));
        }
        LinearLayout layoutBirthDate = root.findViewById(R.id.layout_birth_date);
        if (layoutBirthDate == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.layout_birth_date));
        }
        TextView tvBirthYear = root.findViewById(R.id.tv_birth_year);
        if (tvBirthYear == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_birth_year));
        }
        TextView tvBirthMonth = root.findViewById(R.id.tv_birth_month);
        if (tvBirthMonth == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_birth_month));
        }
        TextView tvBirthDay = root.findViewById(R.id.tv_birth_day);
        if (tvBirthDay == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_birth_day));
        }
        RadioGroup rgLongTerm = root.findViewById(R.id.rg_long_term);
        if (rgLongTerm == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rg_long_term));
        }
        // layout_expire_date must be a LinearLayout for the cast to succeed.
        LinearLayout layoutExpireDate = root.findViewById(R.id.layout_expire_date);
        if (layoutExpireDate == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.layout_expire_date));
        }
        TextView tvExpireYear = root.findViewById(R.id.tv_expire_year);
        if (tvExpireYear == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_expire_year));
        }
        TextView tvExpireMonth = root.findViewById(R.id.tv_expire_month);
        if (tvExpireMonth == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_expire_month));
        }
        // Final lookup; passing it means all fifteen views exist.
        TextView tvExpireDay = root.findViewById(R.id.tv_expire_day);
        if (tvExpireDay == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_expire_day));
        }
        // The root is cast to ConstraintLayout; inflating a layout with another root class fails
        // here after all lookups passed.
        return new KycBasicInfoBinding((ConstraintLayout) root, tvNationality, tvCertType, etFirstName, etLastName, etIdNumber, rgGender, layoutBirthDate, tvBirthYear, tvBirthMonth, tvBirthDay, rgLongTerm, layoutExpireDate, tvExpireYear, tvExpireMonth, tvExpireDay);
    }
}
