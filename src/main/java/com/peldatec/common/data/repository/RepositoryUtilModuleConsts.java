package com.peldatec.common.data.repository;

/**
 * Constants of the object-repository broadcast. RepositoryUtil implements it; the event it
 * builds spells its module, handler and keys out as literals, so nothing is declared here yet.
 */
public interface RepositoryUtilModuleConsts {
}
