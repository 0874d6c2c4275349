/*
 * Fetches team information and paged member lists through TeamApiService, following the same
 * pattern as SignRepository. Each method builds a JSON body with teamJsonBody and calls the
 * endpoint. It then reads and decodes the response envelope with ImResponseParser and returns what
 * requireData gives.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.net.api.TeamApiService
import com.telrotro.shybase.net.api.TeamApiServiceProvider
import com.telrotro.shybase.net.api.teamJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf

/**
 * 团队模块 Repository（Classic 风格）。
 */
object TeamRepository {
    /**
     * Read from TeamApiServiceProvider on every access, not cached.
     */
    private val teamApi: TeamApiService
        get() = TeamApiServiceProvider.api

    /**
     * 获取团队信息
     */
    suspend fun getTeamInfo(level: Int): TeamInfo {
        val body = teamJsonBody("level" to level)
        val response = teamApi.getTeamInfo(body)

        // The return inside use leaves the function from the inline lambda, and use still closes
        // the response first, even if parsing throws.
        response.use {
            return requireData(
                ImResponseParser.parseEnvelope<TeamInfo>(
                    it.string(),
                    typeOf<TeamInfo>(),
                )
            )
        }
    }

    /**
     * 成员列表（分页）
     */
    suspend fun getTeamMembers(page: Int, pageSize: Int, level: Int): TeamMemberPage {
        val body = teamJsonBody("page" to page, "page_size" to pageSize, "level" to level)
        val response = teamApi.getTeamMembers(body)

        response.use {
            return requireData(
                ImResponseParser.parseEnvelope<TeamMemberPage>(
                    it.string(),
                    typeOf<TeamMemberPage>(),
                )
            )
        }
    }
}
