/*
 * Describes a filter entry as a code, a remark and an int type, with value equality over all three
 * fields. convertReferCodes turns a ReferCodes payload into a list of entries, each tagged
 * TYPE_CODE.
 */
package com.quarenia.trade.model.account.refer;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReferFilterCode {

    /**
     * convertReferCodes never produces TYPE_ALL; any entry with this type must be built directly
     * through the constructor.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_CODE = 2;

    @NonNull
    public final String code;
    @NonNull
    public final String remark;
    public final int type;

    public ReferFilterCode(@NonNull String code, @NonNull String remark, int type) {
        this.code = code;
        this.remark = remark;
        this.type = type;
    }

    @NonNull
    public static List<ReferFilterCode> convertReferCodes(@NonNull ReferCodes codes) {
        List<ReferCodes.ReferCode> codeList = codes.getCodes();
        List<ReferFilterCode> list = new ArrayList<>();
        if (codeList == null) {
            return list;
        }

        for (ReferCodes.ReferCode code : codeList) {
            list.add(new ReferFilterCode(code.getCode(), code.getRemark(), TYPE_CODE));
        }

        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a ReferFilterCode even when
        // all three fields match.
        if (o == null || ReferFilterCode.class != o.getClass()) return false;
        ReferFilterCode that = (ReferFilterCode) o;
        return type == that.type &&
                Objects.equals(code, that.code) &&
                Objects.equals(remark, that.remark);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal entries, for example code
        // A1, remark x and type 2 on both sides, give the same hash.
        return Objects.hash(code, remark, type);
    }
}
