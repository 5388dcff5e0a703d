package com.garronex.home;

/**
 * 举报（无附带内容）：与 ComplaintActivity 相同的表单
 */
public class ReportActivity extends ComplaintActivity {
}
