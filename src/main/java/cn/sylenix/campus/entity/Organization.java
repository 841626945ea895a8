/*
 * Holds an organization entry made of name, department and job, which Android can pass between
 * components as a Parcel through CREATOR and writeToParcel. Equality and hashing use all three
 * fields, treating two nulls as equal, and toString joins the fields into one display line.
 */
package cn.sylenix.campus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sylenix.campus.util.StringUtil;

public class Organization implements Parcelable, Entity {

    private String name;
    private String department;
    private String job;

    /**
     * Reads the fields in the same order writeToParcel writes them (name, department, job);
     * changing one order without the other would put values into the wrong fields.
     */
    protected Organization(Parcel in) {
        name = in.readString();
        department = in.readString();
        job = in.readString();
    }

    public Organization() {
    }

    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Organization that = (Organization) o;

        // Each field check treats null as equal only to null, so two instances with all fields
        // null are equal and share hash code 0.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (department != null ? !department.equals(that.department) : that.department != null)
            return false;
        return !(job != null ? !job.equals(that.job) : that.job != null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (department != null ? department.hashCode() : 0);
        result = 31 * result + (job != null ? job.hashCode() : 0);
        return result;
    }

    public String job() {
        return job;
    }

    public void job(String job) {
        this.job = job;
    }

    public String department() {
        return department;
    }

    public void department(String department) {
        this.department = department;
    }

    public String name() {
        return name;
    }

    public void name(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(department);
        dest.writeString(job);
    }

    @Override
    public String toString() {
        // Nulls become empty strings and only department is trimmed; e.g. name "Chess", department
        // null, job "Captain" gives "Chess  Captain" with two inner spaces, since the final trim
        // removes only the outer spaces.
        String result = StringUtil.nullToEmpty(name()) + " " + StringUtil.nullToEmpty(department()).trim() + " " + StringUtil.nullToEmpty(job());
        return result.trim();
    }
}
