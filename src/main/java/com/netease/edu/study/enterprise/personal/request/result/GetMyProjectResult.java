package com.netease.edu.study.enterprise.personal.request.result;

import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.edu.study.enterprise.personal.model.dto.PersonalLearnProjectDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.List;

public class GetMyProjectResult implements LegalModel {
    private MyProjects myProjects;

    @Override
    public boolean check() {
        return true;
    }

    public List<PersonalLearnProjectDto> getMyProjects() {
        if(myProjects == null || myProjects.list == null){
            // A new list on each call, so adding to it does not change this result.
            return new ArrayList<>();
        }
        // Returns the stored list itself, so changes the caller makes to it change this result
        // too.
        return myProjects.list;
    }
    public List<PersonalLearnProject> getPersonalLearnProjects(){
        List<PersonalLearnProject> result = new ArrayList<>();
        List<PersonalLearnProjectDto> myProjects = getMyProjects();
        for(PersonalLearnProjectDto dto: myProjects) {
            result.add(dto.toDomain());
        }
        return result;
    }

    public static class MyProjects implements LegalModel{
        private List<PersonalLearnProjectDto> list;
        private PaginationBaseMobQuery pagination;

        @Override
        public boolean check() {
            return true;
        }
    }
}
