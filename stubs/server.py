"""Stand-in for the app's server: answers on 127.0.0.1:8086 from the users in the JSON file given."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

users = json.load(open(sys.argv[1], encoding='utf-8'))


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        user = next((u for u in users if u['token'] == body.get('token')), None)
        answer = {'status': 1 if user else 0}
        if self.path == '/api/emergency/index':
            answer['data'] = user['plans'] if user else []
        elif self.path == '/api/user/detail':
            if user:
                answer['data'] = {'id': user['id'], 'member_time': user.get('member_time')}
        elif self.path == '/api/user/logout':
            answer['status'] = int(user is not None and user['id'] == body.get('id'))
            if answer['status']:
                users.remove(user)
        else:
            return self.send_error(404)
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(answer, ensure_ascii=False).encode())


HTTPServer(('127.0.0.1', 8086), Handler).serve_forever()
