/*
 * Holds the URL string for the archives row, read from the content logic's last-week learn time,
 * for the row that displays it.
 */
package com.netease.edu.study.enterprise.personal.box.personal.viewmodel;

public class PersonalItemArchivesViewModel implements IPersonalItemViewModel {

    private String archives;

    public PersonalItemArchivesViewModel(String archives)
    {
        this.archives = archives;
    }

    public String getArchives() {
        return archives;
    }

}
