/*
 * Response holding a record count and a list of Contribution rows.
 */
package com.dordelio.ttmic.http

data class VipResp(var recordCount: Int? = 0, var rows: List<Contribution> = listOf())
